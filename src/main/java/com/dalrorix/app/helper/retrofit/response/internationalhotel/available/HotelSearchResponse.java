package com.dalrorix.app.helper.retrofit.response.internationalhotel.available;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.InternationalHotelAvailable;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An international hotel search's answer: its session and how long it lasts (seconds), the
 * summary the filter reads (prices, stars) and the hotels found, in the order and filter asked.
 */
public class HotelSearchResponse extends IndraApiRoot {
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("sessionExpireTime")
    private long sessionExpireTime;
    @SerializedName("info")
    private InternationalHotelAvailable.Info info;
    @SerializedName("hotels")
    private List<HotelItem> hotels;

    public String getSessionId() {
        return sessionId;
    }

    public long getSessionExpireTime() {
        return sessionExpireTime;
    }

    public InternationalHotelAvailable.Info getInfo() {
        return info;
    }

    public List<HotelItem> getHotels() {
        return hotels;
    }
}
