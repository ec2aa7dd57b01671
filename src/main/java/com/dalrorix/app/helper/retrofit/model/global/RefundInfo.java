/*
 * Describes a refund request for one order: the order ID, a reason ID, a payment method, a request
 * type, and the items to refund, each known only by a reference code. Item is a static nested
 * class, so callers can build items with new RefundInfo.Item(code) without an outer instance.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RefundInfo {
    @SerializedName("items")
    private List<Item> items;
    /**
     * The primitive long IDs default to 0 when never set.
     */
    @SerializedName("orderId")
    private long orderId;
    @SerializedName("refundPaymentMethod")
    private String refundPaymentMethod;
    @SerializedName("refundReasonId")
    private long refundReasonId;
    @SerializedName("refundRequestType")
    private String refundRequestType;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getRefundPaymentMethod() {
        return refundPaymentMethod;
    }

    public void setRefundPaymentMethod(String refundPaymentMethod) {
        this.refundPaymentMethod = refundPaymentMethod;
    }

    public long getRefundReasonId() {
        return refundReasonId;
    }

    public void setRefundReasonId(long refundReasonId) {
        this.refundReasonId = refundReasonId;
    }

    public String getRefundRequestType() {
        return refundRequestType;
    }

    public void setRefundRequestType(String refundRequestType) {
        this.refundRequestType = refundRequestType;
    }

    @Keep
    public static class Item {
        @SerializedName("referenceCode")
        private String referenceCode;

        /**
         * The no-argument constructor lets Gson or other reflection create an Item before
         * referenceCode is filled.
         */
        public Item() {
        }

        /**
         * Builds an item directly from a known reference code when assembling the items list.
         */
        public Item(String referenceCode) {
            this.referenceCode = referenceCode;
        }

        public String getReferenceCode() {
            return referenceCode;
        }

        public void setReferenceCode(String referenceCode) {
            this.referenceCode = referenceCode;
        }
    }
}
