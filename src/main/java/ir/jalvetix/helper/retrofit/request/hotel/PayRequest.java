/*
 * Carries the JSON body of a hotel payment, filled through setters only and written by Gson under
 * the annotated keys.
 */
package ir.jalvetix.helper.retrofit.request.hotel;

import com.google.gson.annotations.SerializedName;

/**
 * Pays a hotel order: online through the bank, or from the user's credit.
 */
public class PayRequest {

    @SerializedName("orderId")
    private String orderId;

    /**
     * The amount is sent as a string, not a number.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("userToken")
    private String userToken;

    /**
     * A primitive, so it is always sent, as false when never set.
     */
    @SerializedName("credit")
    private boolean credit;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCredit(boolean credit) {
        this.credit = credit;
    }
}
