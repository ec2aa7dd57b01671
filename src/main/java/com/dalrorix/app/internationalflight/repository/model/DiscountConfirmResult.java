/*
 * Carries the JSON result of confirming a discount: Gson binds each key named in @SerializedName
 * to the matching field, and the getters and setters only read and write those four fields with no
 * checks.
 */
package com.dalrorix.app.internationalflight.repository.model;

import com.google.gson.annotations.SerializedName;

public class DiscountConfirmResult {

    @SerializedName("discountAmount")
    private long discountAmount;

    @SerializedName("paidAmount")
    private long paidAmount;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("totalPrice")
    private long totalPrice;

    public long getDiscountAmount() {
        return discountAmount;
    }

    public long getPaidAmount() {
        return paidAmount;
    }

    public Boolean getSuccess() {
        return success;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setDiscountAmount(long discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setPaidAmount(long paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }
}
