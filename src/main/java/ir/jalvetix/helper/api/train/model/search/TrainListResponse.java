package ir.jalvetix.helper.api.train.model.search;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.network.ApiResponse;
import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The reply to a train search: the id its results are fetched with.
 */
public class TrainListResponse extends BaseModel implements ApiResponse {

    @SerializedName("requestId")
    private String requestId;

    public String getRequestId() {
        return requestId;
    }
}
