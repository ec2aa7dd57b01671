package ir.jalvetix.helper.retrofit.request.hotel;

import com.google.gson.annotations.SerializedName;

/**
 * Cancels a hotel order; confirm is false to ask for the penalty only, true to cancel with it.
 */
public class CancelRequest {

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("cancelType")
    private String cancelType;

    @SerializedName("penalty")
    private String penalty;

    @SerializedName("confirm")
    private boolean confirm;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }
}
