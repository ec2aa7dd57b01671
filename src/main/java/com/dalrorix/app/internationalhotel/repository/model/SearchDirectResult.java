/*
 * Holds the sessionId and hotelId strings from a direct search result. Either one stays null when
 * its JSON key is absent, and nothing here validates them.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import com.google.gson.annotations.SerializedName;

public class SearchDirectResult {
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("hotelId")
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
