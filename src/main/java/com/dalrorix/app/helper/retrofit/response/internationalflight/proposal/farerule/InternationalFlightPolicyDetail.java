/*
 * Leaf of the penalty-policy tree: one row holding an amount, its unit and a cancelation type, all
 * read by Gson as strings. Because amount is a String, any arithmetic needs parsing first, and the
 * key "cancelationType" must keep this exact spelling.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.farerule;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class InternationalFlightPolicyDetail {
    @SerializedName("amount")
    private String amount;
    @SerializedName("cancelationType")
    private String cancelationType;
    @SerializedName("unit")
    private String unit;

    public String getAmount() {
        return this.amount;
    }

    public String getCancelationType() {
        return this.cancelationType;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCancelationType(String cancelationType) {
        this.cancelationType = cancelationType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
