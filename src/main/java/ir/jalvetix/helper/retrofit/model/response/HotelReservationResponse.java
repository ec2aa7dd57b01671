package ir.jalvetix.helper.retrofit.model.response;

import com.google.gson.annotations.SerializedName;

/** An international hotel order's voucher: the hotel it is booked at. */
public class HotelReservationResponse {

    @SerializedName("hotelInfo")
    private HotelInfo hotelInfo;

    public HotelInfo getHotelInfo() {
        return hotelInfo;
    }

    public static class HotelInfo {
        @SerializedName("name")
        private String name;
        @SerializedName("nameSuffix")
        private String nameSuffix;
        @SerializedName("phoneNumber")
        private String phoneNumber;

        public String getName() {
            return name;
        }

        public String getNameSuffix() {
            return nameSuffix;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
