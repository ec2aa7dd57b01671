package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The international flight search's city list; City is one origin or destination in it: an
 * airport (or all airports of a city) by its code, with the city it serves.
 */
public class Cities {

    public static class City {

        @SerializedName("Code")
        private String code;

        @SerializedName("Name")
        private String name;

        @SerializedName("City")
        private CityInfo city;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public CityInfo getCity() {
            return city;
        }
    }

    /** The city an airport serves, with its names in each language. */
    public static class CityInfo {

        @SerializedName("Title")
        private String title;

        @SerializedName("Name")
        private String name;

        @SerializedName("Translations")
        private List<Translation> translations;

        @SerializedName("Country")
        private Country country;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public List<Translation> getTranslations() {
            return translations;
        }

        public Country getCountry() {
            return country;
        }
    }

    public static class Translation {

        @SerializedName("Language")
        private String language;

        @SerializedName("Value")
        private String value;

        public String getLanguage() {
            return language;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Country {

        @SerializedName("Name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
