/*
 * Gson model of one page of an international hotel search, extending BaseModel. result holds the
 * search id, a message and hotelsData, whose hotels list has one entry for each hotel found. Every
 * member is a getter, and each step from result to hotels can be null when its key is absent.
 */
package ir.jalvetix.internationalhotel.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * A page of the international hotel search: the search's id, the hotels found and the server's
 * message when there are none.
 */
public class HotelListResponse extends BaseModel {

    /**
     * Null when the response has no result key.
     */
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("searchId")
        private String searchId;
        @SerializedName("message")
        private String message;
        @SerializedName("hotelsData")
        private HotelsData hotelsData;

        public String getSearchId() {
            return searchId;
        }

        public String getMessage() {
            return message;
        }

        public HotelsData getHotelsData() {
            return hotelsData;
        }
    }

    public static class HotelsData {
        @SerializedName("hotels")
        private List<Hotel> hotels;

        /**
         * Null when there is no hotels key. An empty JSON array gives an empty list.
         */
        public List<Hotel> getHotels() {
            return hotels;
        }
    }

    /** One hotel of the page: its key for the detail, name, stars, rating, price, image and place. */
    public static class Hotel {
        @SerializedName("uniqueKey")
        private String uniqueKey;
        @SerializedName("name")
        private String name;
        /**
         * Stars arrive as a string, not a number.
         */
        @SerializedName("star")
        private String star;
        /**
         * A double, reading 0.0 when absent.
         */
        @SerializedName("rate")
        private double rate;
        /**
         * Boxed, so a missing price is null rather than 0. Unboxing a null into an int throws
         * NullPointerException.
         */
        @SerializedName("price")
        private Integer price;
        /**
         * Boxed like the price, so it is null when absent.
         */
        @SerializedName("discount")
        private Integer discount;
        @SerializedName("imageUrl")
        private String imageUrl;
        /**
         * The coordinates are strings and need parsing before use as numbers.
         */
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;

        public String getUniqueKey() {
            return uniqueKey;
        }

        public String getName() {
            return name;
        }

        public String getStar() {
            return star;
        }

        public double getRate() {
            return rate;
        }

        public Integer getPrice() {
            return price;
        }

        public Integer getDiscount() {
            return discount;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
