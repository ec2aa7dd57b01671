package co.belrario.play.internationalhotel.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * The places an international hotel search suggests for a keyword, in groups by type (cities,
 * then hotels); a row with a title and no id is a group's header in the list.
 */
public class HotelSuggestion extends BaseModel {

    @SerializedName("result")
    private List<SuggestionItem> items;

    public List<SuggestionItem> getItems() {
        return items;
    }

    public static class SuggestionItem {
        @SerializedName("type")
        private String type;
        @SerializedName("suggestions")
        private List<SuggestionGroup> suggestions;

        public String getType() {
            return type;
        }

        public List<SuggestionGroup> getSuggestions() {
            return suggestions;
        }
    }

    public class SuggestionGroup {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("city")
        private String city;
        @SerializedName("country")
        private String country;
        private String title;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
