package ir.jalvetix.helper.retrofit.model.payment;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an order's bank payment: the address the bank page returns to.
 */
public class BankPaymentRequest {

    @SerializedName("callbackUrl")
    private String callbackUrl;

    public BankPaymentRequest(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
