/*
 * Declares a hotel room-option response for Gson. It extends IndraApiRoot with a field bound to
 * the JSON "result" key, typed as the nested RoomOptionResult, and @Keep keeps the class through
 * shrinking.
 */
package com.dalrorix.app.helper.retrofit.response.internationalhotel;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class HotelRoomOptionResponse extends IndraApiRoot {
    @SerializedName("result")
    private RoomOptionResult result;

    public static final class RoomOptionDetail {
    }

    public static final class RoomOptionResult {
    }

    public RoomOptionResult getResult() {
        return null;
    }

    public void setResult(RoomOptionResult roomOptionResult) {
    }
}
