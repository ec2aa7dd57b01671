package com.dalrorix.app.helper.data.train.available.response;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

/** The reply to a train search: the id its trains are fetched with. */
@Keep
public class TrainListResponse extends IndraApiRoot {

    @SerializedName("requestId")
    private String requestId;

    public String getRequestId() {
        return requestId;
    }
}
