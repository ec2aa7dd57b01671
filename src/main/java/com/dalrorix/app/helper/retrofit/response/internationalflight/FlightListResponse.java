package com.dalrorix.app.helper.retrofit.response.internationalflight;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

/** The reply to a new international flight search: the request id its results are polled under. */
@Keep
public class FlightListResponse extends IndraApiRoot {

    @SerializedName("result")
    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        @SerializedName("requestId")
        private String requestId;

        public String getRequestId() {
            return requestId;
        }
    }
}
