package com.dalrorix.app.internationalhotel.repository.model;

import ac.a_2;

/**
 * Pairs a sessionId with a hotelId; both are plain strings and stay null until set.
 */
public class SearchDirectResult {
    @a_2("sessionId")
    private String sessionId;
    @a_2("hotelId")
    private String hotelId;

    public String getHotelId() {
        return hotelId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
