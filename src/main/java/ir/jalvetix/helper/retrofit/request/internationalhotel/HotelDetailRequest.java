package ir.jalvetix.helper.retrofit.request.internationalhotel;

import com.google.gson.annotations.SerializedName;

/** Asks for one international hotel of a search by the key the hotel list gave it. */
public class HotelDetailRequest {

    @SerializedName("uniqueKey")
    private String uniqueKey;

    public HotelDetailRequest(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }
}
