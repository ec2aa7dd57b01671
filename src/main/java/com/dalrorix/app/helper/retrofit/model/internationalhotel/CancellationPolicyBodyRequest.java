/*
 * Holds three string ids that Gson writes as a JSON object under the keys hotelId, optionId and
 * sessionId, and callers fill them through the setters. @Keep stops the code shrinker from
 * removing or renaming the fields, which Gson reaches only by reflection.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class CancellationPolicyBodyRequest {
    @SerializedName("hotelId")
    private String hotelId;
    @SerializedName("optionId")
    private String optionId;
    @SerializedName("sessionId")
    private String sessionId;

    public String getHotelId() {
        return hotelId;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
