package com.dalrorix.app.helper.retrofit.model.internationalhotel;

import json.JsonName;

/**
 * Values are fixed at construction, because the class declares no getters or setters.
 */
public class HotelDetailParam {

    @JsonName("sessionId")
    private String sessionId;

    @JsonName("hotelId")
    private String hotelId;

    public HotelDetailParam(String sessionId, String hotelId) {
        this.sessionId = sessionId;
        this.hotelId = hotelId;
    }
}
