/*
 * Holds fields shared by order responses: a discount flag, refund status, total and paid amounts,
 * and redeemable scores. Subclasses such as TripDetailDomesticFlightResponse.Result inherit these
 * fields, and Gson reads them from the same JSON object as the subclass's own keys. The class
 * implements Serializable, so any object it holds must itself be serializable for Java
 * serialization to succeed.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.global.model.RedeemableScores;
import com.dalrorix.app.helper.retrofit.response.ticket.RefundStatus;

import java.io.Serializable;

@Keep
public class OrderBaseModel implements Serializable {

    /**
     * Boxed Boolean: null means the key was absent, which is distinct from false.
     */
    @SerializedName("discountUsed")
    private Boolean discountUsed;

    @SerializedName("refundStatus")
    private RefundStatus refundStatus;

    /**
     * Primitive long that reads 0 when missing. totalPrice and paidAmount are stored separately,
     * so callers compute any difference between them.
     */
    @SerializedName("totalPrice")
    private long totalPrice;



    @SerializedName("paidAmount")
    private long paidAmount;

    @SerializedName("redeemableScores")
    private RedeemableScores redeemableScores;



    public Boolean getDiscountUsed() {
        return discountUsed;
    }
    public RefundStatus getRefundStatus() {
        return refundStatus;
    }
    public long getTotalPrice() {
        return totalPrice;
    }
    public long getPaidAmount() {
        return paidAmount;
    }

    public RedeemableScores getRedeemableScores() {
        return redeemableScores;
    }

    public void setDiscountUsed(Boolean discountUsed) {
        this.discountUsed = discountUsed;
    }
    public void setRefundStatus(RefundStatus refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setPaidAmount(long paidAmount) {
        this.paidAmount = paidAmount;
    }
    public void setRedeemableScores(RedeemableScores redeemableScores) {
        this.redeemableScores = redeemableScores;
    }
}
