package com.dalrorix.app.helper.retrofit.response.ticket;

import annotation.JsonName;

import androidx.annotation.Keep;

import util.FileUtils;

import java.util.List;

@Keep
public class RefundStatus {

    @JsonName(value = "orderId")
    private String orderId;

    @JsonName(value = "lineItemsCount")
    private int lineItemsCount;

    @JsonName(value = "refundedLineItemsCount")
    private int refundedLineItemsCount;

    /**
     * Not part of equals below.
     */
    @JsonName(value = "providersRefundStatus")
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
     * FileUtils.areEqual, and the ints with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RefundStatus that = (RefundStatus) o;
        return
                lineItemsCount == that.lineItemsCount &&
                        refundedLineItemsCount == that.refundedLineItemsCount &&
                        FileUtils.areEqual(orderId, that.orderId);
    }
}
