/*
 * Pairs a sessionId and a hotelId that are set only in the constructor; with no accessors, Gson
 * reads the fields reflectively.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel;

import com.google.gson.annotations.SerializedName;


public class HotelDetailParam {

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("hotelId")
    private String hotelId;

    public HotelDetailParam(String sessionId, String hotelId) {
        this.sessionId = sessionId;
        this.hotelId = hotelId;
    }
}
