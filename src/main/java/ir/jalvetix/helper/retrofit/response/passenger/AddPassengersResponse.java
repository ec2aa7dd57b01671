package ir.jalvetix.helper.retrofit.response.passenger;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The booking the passengers were added to: its order id (its invoice is made next), or for a bus
 * seat request the request's id.
 */
public class AddPassengersResponse extends BaseModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public Result getData() {
        return result;
    }

    public static class Result {

        @SerializedName("orderId")
        private Long orderId;

        @SerializedName("requestId")
        private long requestId;

        public Long getOrderId() {
            return orderId;
        }

        public Long getId() {
            return orderId;
        }

        public long getRequestId() {
            return requestId;
        }
    }
}
