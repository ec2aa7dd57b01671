package ir.jalvetix.helper.retrofit.response.flight;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * A created international flight search: the id its results are fetched by.
 */
public class FlightSearchResponse extends BaseModel {

    @SerializedName("result")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("requestId")
        private String requestId;

        public String getRequestId() {
            return requestId;
        }
    }
}
