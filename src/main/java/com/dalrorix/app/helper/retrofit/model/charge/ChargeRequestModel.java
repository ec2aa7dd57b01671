package com.dalrorix.app.helper.retrofit.model.charge;

import com.google.gson.annotations.SerializedName;

/**
 * A wallet charge: the amount and the address the bank returns to.
 */
public class ChargeRequestModel {

    @SerializedName("amount")
    private long amount;
    @SerializedName("callbackUrl")
    private String callbackUrl;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
