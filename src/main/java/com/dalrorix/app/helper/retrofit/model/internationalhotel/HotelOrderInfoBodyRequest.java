/*
 * Holds hotelId, optionId and sessionId strings that Gson writes as a JSON body under those same
 * keys. Nothing is checked, so any id left unset stays null. @Keep stops the shrinker from
 * stripping or renaming the fields.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class HotelOrderInfoBodyRequest {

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
