/*
 * Maps a city's hotel search reply: the "result" object becomes Data, which wraps the list of
 * HotelResult entries, each with one HotelPrice. Several accessors are named differently from
 * their fields: getPlaceCategoryName reads categoryName, getStarRating reads star, getPricing
 * reads price, and HotelPrice.getPrice reads amount. Some fields have a setter but no getter, so
 * this class can set them but can't read them back.
 */
package ir.jalvetix.helper.retrofit.model.hotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * The hotels of a city for a stay: each with its place, stars, rating, map position and the
 * price of its cheapest room for the stay.
 */
public class HotelSearchResponse extends BaseModel {

    /**
     * The key "result" fills the field data, which getData returns.
     */
    @SerializedName("result")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Wraps the hotel list, which is null, not empty, when the reply leaves out "hotels".
     */
    public static class Data {

        @SerializedName("hotels")
        private List<HotelResult> hotels;

        public List<HotelResult> getHotels() {
            return hotels;
        }
    }

    /** One hotel of the search. */
    public static class HotelResult {

        @SerializedName("categoryKey")
        private String categoryKey;
        @SerializedName("categoryName")
        private String categoryName;
        @SerializedName("placeKey")
        private String placeKey;
        @SerializedName("placeId")
        private Integer placeId;
        @SerializedName("placeName")
        private String placeName;
        @SerializedName("placeType")
        private String placeType;
        @SerializedName("cityName")
        private String cityName;
        @SerializedName("address")
        private String address;
        @SerializedName("addressDetail")
        private String addressDetail;
        @SerializedName("description")
        private String description;
        @SerializedName("facilities")
        private List<String> facilities;
        /**
         * Boxed, so a hotel without stars stays null, and getStarRating returns that null
         * unchanged.
         */
        @SerializedName("star")
        private Integer star;
        @SerializedName("rating")
        private Float rating;
        /**
         * Has a getter but no setter; a missing key reads as 0.
         */
        @SerializedName("popularity")
        private int popularity;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("imageUrl")
        private String imageUrl;
        /**
         * Null when the reply leaves out "price", in which case calling getPricing().getPrice()
         * throws; check the result of getPricing first.
         */
        @SerializedName("price")
        private HotelPrice price;

        public String getCategoryKey() {
            return categoryKey;
        }

        public void setCategoryKey(String categoryKey) {
            this.categoryKey = categoryKey;
        }

        public String getPlaceCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getPlaceKey() {
            return placeKey;
        }

        public void setPlaceId(Integer placeId) {
            this.placeId = placeId;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        public void setPlaceType(String placeType) {
            this.placeType = placeType;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFacilities(List<String> facilities) {
            this.facilities = facilities;
        }

        public Integer getStarRating() {
            return star;
        }

        public void setStar(Integer star) {
            this.star = star;
        }

        public Float getRating() {
            return rating;
        }

        public void setRating(Float rating) {
            this.rating = rating;
        }

        public int getPopularity() {
            return popularity;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public HotelPrice getPricing() {
            return price;
        }

        public void setPrice(HotelPrice price) {
            this.price = price;
        }
    }

    /** The cheapest room's price for the stay, its discount in percent, and when the hotel has a free room. */
    public static class HotelPrice {

        /**
         * A whole-number amount held as a long; a missing key reads as 0, which looks the same as
         * a price of zero.
         */
        @SerializedName("amount")
        private long amount;
        /**
         * Starts at 0, so a reply without "discount" still reads as zero; an explicit JSON null
         * replaces it with null.
         */
        @SerializedName("discount")
        private Double discount = 0d;
        /**
         * Starts as false for a reply without "available", but an explicit JSON null sets it to
         * null.
         */
        @SerializedName("available")
        private Boolean available = false;
        /**
         * A raw string, null when absent; nothing here parses it.
         */
        @SerializedName("firstAvailableDate")
        private String firstAvailableDate;

        public long getPrice() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public Double getDiscount() {
            return discount;
        }

        /**
         * Returns the boxed Boolean, not a primitive, despite its "is" prefix, so a caller that
         * unboxes a null value throws.
         */
        public Boolean isAvailable() {
            return available;
        }

        public String getFirstAvailableDate() {
            return firstAvailableDate;
        }
    }
}
