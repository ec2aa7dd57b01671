/*
 * Holds an international hotel voucher as Gson reads it from JSON. Each field takes the key named
 * in its annotation, and the getters only hand the values back, with no parsing or checks.
 */
package ir.jalvetix.helper.retrofit.model.response;

import com.google.gson.annotations.SerializedName;

/** An international hotel order's voucher: the hotel it is booked at, the stay, its reserve code and price. */
public class HotelReservationResponse {

    /**
     * A long, so a missing key reads as 0 rather than null.
     */
    @SerializedName("orderId")
    private long orderId;
    @SerializedName("reserveCode")
    private String reserveCode;
    /**
     * Null when the reply has no hotelInfo object, so callers must check it before reading its
     * fields.
     */
    @SerializedName("hotelInfo")
    private HotelInfo hotelInfo;
    /**
     * Kept as the raw strings of the reply; no date format is parsed here.
     */
    @SerializedName("checkIn")
    private String checkIn;
    @SerializedName("checkOut")
    private String checkOut;
    @SerializedName("totalPrice")
    private long totalPrice;

    public long getOrderId() {
        return orderId;
    }

    public String getReserveCode() {
        return reserveCode;
    }

    public HotelInfo getHotelInfo() {
        return hotelInfo;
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

    public static class HotelInfo {
        @SerializedName("name")
        private String name;
        @SerializedName("nameSuffix")
        private String nameSuffix;
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("address")
        private String address;
        /**
         * Missing coordinates read as 0.0, which is itself a real point, so an absent location
         * cannot be told from one at 0, 0.
         */
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;

        public String getName() {
            return name;
        }

        public String getNameSuffix() {
            return nameSuffix;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
