package ir.jalvetix.helper.retrofit.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.nationalflight.enums.ConfirmOrderStatus;

/**
 * An order's status as the server tells it after the payment (New … Finalized), in its envelope.
 */
public class OrderResponse extends BaseModel {

    @SerializedName("result")
    private ConfirmOrderStatus status;

    /** Whether the server answered the call with the status. */
    public boolean isOk() {
        return isSuccess();
    }

    public ConfirmOrderStatus getStatus() {
        return status;
    }
}
