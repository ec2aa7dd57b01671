/*
 * Gson target for the city search result: a list of City objects, each read from its JSON keys,
 * with no checks on the values.
 */
package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bus cities of a city search.
 */
public class CityData {

    /**
     * This is null when the reply has no "cities" key, so code that reads its size needs a
     * non-null list.
     */
    @SerializedName("cities")
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /** A city with bus terminals; available when buses leave from it. */
    public static class City {
        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("province")
        private String province;
        /**
         * Boxed, so an absent flag stays null rather than false, and unboxing it would then throw.
         */
        @SerializedName("flag")
        private Boolean flag;
        /**
         * A primitive, so an absent key reads as false.
         */
        @SerializedName("available")
        private boolean available;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public Boolean getFlag() {
            return flag;
        }

        public boolean isAvailable() {
            return available;
        }
    }
}
