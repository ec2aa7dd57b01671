/*
 * Reads an order's refund progress from JSON with Gson: the order id, how many line items the
 * order has, how many of them were refunded, and one ProvidersRefundStatus per provider. equals
 * and hashCode form a value identity over orderId and the two counts only.
 */
package com.dalrorix.app.helper.retrofit.response.ticket;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.Objects;

import java.util.List;

@Keep
public class RefundStatus {

    @SerializedName(value = "orderId")
    private String orderId;

    /**
     * Both counts are primitive ints and read as 0 when their keys are missing.
     */
    @SerializedName(value = "lineItemsCount")
    private int lineItemsCount;

    @SerializedName(value = "refundedLineItemsCount")
    private int refundedLineItemsCount;

    /**
     * Null when the response has no "providersRefundStatus" key.
     */
    @SerializedName(value = "providersRefundStatus")
    private List<ProvidersRefundStatus> providersRefundStatus;

    public int getLineItemsCount() {
        return lineItemsCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<ProvidersRefundStatus> getProvidersRefundStatus() {
        return providersRefundStatus;
    }

    public int getRefundedLineItemsCount() {
        return refundedLineItemsCount;
    }

    public void setLineItemsCount(int lineItemsCount) {
        this.lineItemsCount = lineItemsCount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProvidersRefundStatus(List<ProvidersRefundStatus> providersRefundStatus) {
        this.providersRefundStatus = providersRefundStatus;
    }

    public void setRefundedLineItemsCount(int refundedLineItemsCount) {
        this.refundedLineItemsCount = refundedLineItemsCount;
    }

    /**
     * Equality depends only on the two counts and orderId. providersRefundStatus is ignored, so
     * two statuses with different provider lists compare equal. orderId is compared through
     * Objects.equals, and the ints with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RefundStatus that = (RefundStatus) o;
        return
                lineItemsCount == that.lineItemsCount &&
                        refundedLineItemsCount == that.refundedLineItemsCount &&
                        Objects.equals(orderId, that.orderId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so statuses that differ only in their
        // provider lists share a hash; a null orderId is allowed and contributes 0.
        return Objects.hash(orderId, lineItemsCount, refundedLineItemsCount);
    }
}
