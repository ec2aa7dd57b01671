package ir.jalvetix.helper.retrofit.model.train;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The reply to a train package search: the id its packages are fetched with.
 */
public class AvailableTrainsResponse extends BaseModel {

    @SerializedName("requestId")
    private String requestId;

    public String getRequestId() {
        return requestId;
    }
}
