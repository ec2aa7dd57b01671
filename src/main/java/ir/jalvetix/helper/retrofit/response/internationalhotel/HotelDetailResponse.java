/*
 * Gson maps the reply's result onto Result, which holds the success flag, the search key and a
 * HotelDetailInfo. That info carries the hotel's text fields, image list and bookable room
 * packages. Callers check isSuccess() before reading getHotel(); the packages are HotelReservation
 * objects that can be booked directly.
 */
package ir.jalvetix.helper.retrofit.response.internationalhotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.internationalhotel.model.HotelReservation;

import java.util.List;

/** One international hotel of a search: its info, images, place and the room packages it offers. */
public class HotelDetailResponse {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * A primitive boolean, so a reply without the key reads as false.
         */
        @SerializedName("success")
        private boolean success;
        /**
         * The key comes back as returned; nothing in this class builds or checks it.
         */
        @SerializedName("key")
        private String key;
        @SerializedName("hotel")
        private HotelDetailInfo hotel;

        public boolean isSuccess() {
            return success;
        }

        public String getKey() {
            return key;
        }

        public HotelDetailInfo getHotel() {
            return hotel;
        }
    }

    public static class HotelDetailInfo {
        @SerializedName("name")
        private String name;
        @SerializedName("city")
        private String city;
        @SerializedName("address")
        private String address;
        @SerializedName("description")
        private String description;
        /**
         * The star rating, latitude and longitude are strings in the reply, so a caller that needs
         * numbers must parse them and handle text that is not numeric.
         */
        @SerializedName("star")
        private String star;
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        /**
         * This list has no initializer, so when the key is absent it stays null rather than empty;
         * callers must check before iterating.
         */
        @SerializedName("images")
        private List<String> images;
        /** The room packages; each is the reservation made when the user picks it. */
        @SerializedName("packages")
        private List<HotelReservation> packages;

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getDescription() {
            return description;
        }

        public String getStar() {
            return star;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<String> getImages() {
            return images;
        }

        public List<HotelReservation> getPackages() {
            return packages;
        }
    }
}
