/*
 * Gson model of the reservations reply: a success flag and a list of reservations, each with a
 * nested status object. Gson fills each field from the JSON key named in its @SerializedName. A
 * key the reply lacks leaves its field at the Java default, so object and boxed fields are null
 * and int and long fields are 0. Only JobStatus has setters, so a status's code and name can be
 * changed after parsing.
 */
package ir.jalvetix.hotel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's hotel reservations reply.
 */
public class MyReserveListModel {

    /**
     * Boxed, so a reply without "IsSuccess" gives null, and unboxing that in a plain boolean test
     * throws NullPointerException.
     */
    @SerializedName("IsSuccess")
    private Boolean success;
    /**
     * Null when the reply has no "ViewModel" key, so check it before iterating.
     */
    @SerializedName("ViewModel")
    private List<ViewModel> viewModel;

    public Boolean getSuccess() {
        return success;
    }

    public List<ViewModel> getViewModel() {
        return viewModel;
    }

    /** One reservation: the place, the stay, the price and the order's status. */
    public static class ViewModel {

        @SerializedName("OrderId")
        private long orderId;
        @SerializedName("PlaceName")
        private String placeName;
        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("CatKey")
        private String catKey;
        @SerializedName("CityName")
        private String cityName;
        /**
         * Primitive, so a missing star count reads as 0, the same as zero stars.
         */
        @SerializedName("PlaceStars")
        private int placeStars;
        /**
         * Check-in, check-out and total price stay the strings the service sent; nothing here
         * parses them.
         */
        @SerializedName("CheckIn")
        private String checkIn;
        @SerializedName("CheckOut")
        private String checkOut;
        @SerializedName("TotalPrice")
        private String totalPrice;
        @SerializedName("DefaultImagePath")
        private String defaultImagePath;
        @SerializedName("AddressLine1")
        private String addressLine1;
        @SerializedName("Phone1")
        private String phone1;
        /**
         * Boxed, so a reservation without coordinates has null latitude and longitude rather than
         * a 0,0 point.
         */
        @SerializedName("Latitude")
        private Double latitude;
        @SerializedName("Longitude")
        private Double longitude;
        /**
         * Null when the reservation has no "JobStatus" object.
         */
        @SerializedName("JobStatus")
        private JobStatus jobStatus;

        public long getOrderId() {
            return orderId;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCatKey() {
            return catKey;
        }

        public String getCityName() {
            return cityName;
        }

        public int getPlaceStars() {
            return placeStars;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getDefaultImagePath() {
            return defaultImagePath;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getPhone1() {
            return phone1;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public JobStatus getJobStatus() {
            return jobStatus;
        }
    }

    /** A reservation's status: its code, its name and, while it waits for payment, when that ends. */
    public static class JobStatus {

        @SerializedName("StatusCode")
        private int statusCode;
        @SerializedName("StatusName")
        private String statusName;
        @SerializedName("ExpiryDateTime")
        private String expiryDateTime;

        public int getStatusCode() {
            return statusCode;
        }

        /**
         * The setters change the parsed status in place, so every holder of this ViewModel sees
         * the new code and name.
         */
        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getExpiryDateTime() {
            return expiryDateTime;
        }
    }
}
