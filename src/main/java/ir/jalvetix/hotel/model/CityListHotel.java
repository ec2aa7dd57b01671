/*
 * Gson reads the city list reply, whose keys use a leading capital such as IsSuccess, ViewModel
 * and Cities, into CityListHotel. Its ViewModel holds the list of City entries, each with a name,
 * province and number of places.
 */
package ir.jalvetix.hotel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hotel search's city list reply: every city with hotels, its province and hotel count.
 */
public class CityListHotel {

    /**
     * A boxed Boolean, so a reply without IsSuccess reads as null, not false; compare it with
     * Boolean.TRUE rather than unboxing it.
     */
    @SerializedName("IsSuccess")
    private Boolean success;
    @SerializedName("ViewModel")
    private ViewModel viewModel;

    public Boolean getSuccess() {
        return success;
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    public static class ViewModel {

        @SerializedName("Cities")
        private List<City> cities;

        public List<City> getCities() {
            return cities;
        }
    }

    public static class City {

        @SerializedName("Name")
        private String name;
        @SerializedName("Province")
        private String province;
        /**
         * A boxed Integer, so a missing count stays null rather than 0, and unboxing it without a
         * check would throw.
         */
        @SerializedName("PlacesCount")
        private Integer placesCount;

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public Integer getPlacesCount() {
            return placesCount;
        }
    }
}
