/*
 * Maps a domestic hotel order reply. The "result" object holds the hotel's keys, names, address
 * and map position, the check-in and check-out strings, the total price, the order id, the child
 * age bounds, the rooms and a status. Each room carries its own price and one guest, and the
 * status carries the reserve code and the cancellation terms. Every class only exposes fields that
 * Gson fills; no method computes or checks a value.
 */
package ir.jalvetix.helper.retrofit.model.hotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * A domestic hotel order: the hotel and its place, the stay, the order, the price and the rooms
 * with their guests.
 */
public class HotelReservationResponse extends BaseModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The primitive fields (star, totalPrice, latitude, longitude and the child ages) read as 0
     * when the reply leaves them out; the object fields read as null.
     */
    public static class Result {
        @SerializedName("categoryKey")
        private String categoryKey;
        @SerializedName("placeKey")
        private String placeKey;
        @SerializedName("title")
        private String title;
        @SerializedName("hotelName")
        private String hotelName;
        @SerializedName("address")
        private String address;
        @SerializedName("city")
        private String city;
        @SerializedName("star")
        private int star;
        @SerializedName("imageUrl")
        private String imageUrl;
        /**
         * Check-in and check-out stay raw strings; nothing here parses them or checks their order.
         */
        @SerializedName("checkIn")
        private String checkIn;
        @SerializedName("checkOut")
        private String checkOut;
        /**
         * A whole-number total held as a long; nothing here adds up the room prices or ties them
         * to this total.
         */
        @SerializedName("totalPrice")
        private long totalPrice;
        @SerializedName("order")
        private Order order;
        @SerializedName("rooms")
        private List<Room> rooms;
        @SerializedName("hotelNameEn")
        private String hotelNameEn;
        @SerializedName("addressDetail")
        private String addressDetail;
        @SerializedName("country")
        private String country;
        @SerializedName("phone")
        private String phone;
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        /**
         * childAgeMin and childAgeMax are read separately; nothing here keeps the minimum at or
         * below the maximum.
         */
        @SerializedName("childAgeMin")
        private int childAgeMin;
        @SerializedName("childAgeMax")
        private int childAgeMax;
        /**
         * Null when the reply has no "status" object, so a caller must check it before reading the
         * code or the cancellation terms.
         */
        @SerializedName("status")
        private Status status;

        public String getCategoryKey() {
            return categoryKey;
        }

        public String getPlaceKey() {
            return placeKey;
        }

        public String getTitle() {
            return title;
        }

        public String getHotelName() {
            return hotelName;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public int getStar() {
            return star;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public long getTotalPrice() {
            return totalPrice;
        }

        public Order getOrder() {
            return order;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public String getHotelNameEn() {
            return hotelNameEn;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public String getCountry() {
            return country;
        }

        public String getPhone() {
            return phone;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getChildAgeMin() {
            return childAgeMin;
        }

        public int getChildAgeMax() {
            return childAgeMax;
        }

        public Status getStatus() {
            return status;
        }
    }

    /**
     * Only the order's numeric id is read, and a missing id reads as 0.
     */
    public static class Order {
        @SerializedName("id")
        private long id;

        public long getId() {
            return id;
        }
    }

    /**
     * One booked room with its own price; guest is a single object, so each room names one guest.
     */
    public static class Room {
        @SerializedName("id")
        private long id;
        @SerializedName("title")
        private String title;
        @SerializedName("service")
        private String service;
        @SerializedName("price")
        private long price;
        @SerializedName("guest")
        private Guest guest;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getService() {
            return service;
        }

        public long getPrice() {
            return price;
        }

        public Guest getGuest() {
            return guest;
        }
    }

    /** Where the order stands (e.g. 203 issued, 407 cancelled with a penalty), its reserve code and cancellation terms. */
    public static class Status {
        /**
         * A plain int with no mapping to names in this class; a missing code reads as 0.
         */
        @SerializedName("statusCode")
        private int statusCode;
        @SerializedName("reserveCode")
        private String reserveCode;
        @SerializedName("cancelInfo")
        private CancelInfo cancelInfo;

        public int getStatusCode() {
            return statusCode;
        }

        public String getReserveCode() {
            return reserveCode;
        }

        public CancelInfo getCancelInfo() {
            return cancelInfo;
        }
    }

    /**
     * When the cancelInfo object is present but has no "cancelable" key, the flag reads as false;
     * penaltyAmount is text, not a number.
     */
    public static class CancelInfo {
        @SerializedName("cancelable")
        private boolean cancelable;
        @SerializedName("penaltyAmount")
        private String penaltyAmount;

        public boolean isCancelable() {
            return cancelable;
        }

        public String getPenaltyAmount() {
            return penaltyAmount;
        }
    }

    /**
     * All four values are strings, including the phone number and the national code, so any
     * leading zeros are kept.
     */
    public static class Guest {
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("nationalCode")
        private String nationalCode;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getNationalCode() {
            return nationalCode;
        }
    }
}
