package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The airports found for a typed name (the international airport search's reply).
 */
public class CityModel {

    @SerializedName("Successfull")
    private Boolean successfull;

    @SerializedName("ResultItem")
    private List<ResultItem> resultItem;

    public Boolean getSuccessfull() {
        return successfull;
    }

    public List<ResultItem> getResultItem() {
        return resultItem;
    }

    /** An airport the search can pick, with the names of its city and country to show. */
    public static class ResultItem extends Cities.City {

        @SerializedName("CityName")
        private String cityName;

        @SerializedName("CountryName")
        private String countryName;

        public String getCityName() {
            return cityName;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
