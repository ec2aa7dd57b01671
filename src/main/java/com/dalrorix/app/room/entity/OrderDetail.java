/*
 * Holds one order as read from JSON, with its ticket lines in details. Gson fills the annotated
 * fields, while businessType carries no annotation. equals and hashCode use the same nine fields
 * and leave out totalCount, details and businessType, so two orders that differ only in their
 * ticket lines or line count compare equal.
 */
package com.dalrorix.app.room.entity;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.ticket.RefundStatus;

import java.util.Objects;

import java.util.List;

@Keep
public class OrderDetail {

    @SerializedName("orderId")
    private String orderId;
    @SerializedName("orderType")
    private String orderType;
    @SerializedName("creationTime")
    private String creationTime;
    /**
     * Prices are doubles, so equals requires the exact same double value: a total computed as 0.1
     * + 0.2 does not match one stored as 0.3.
     */
    @SerializedName("totalPrice")
    private double totalPrice;
    @SerializedName("paidAmount")
    private double paidAmount;
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("orderStatus")
    private String orderStatus;
    /**
     * Starts as an empty string, as does notificationEmail, so an object made by the no-argument
     * constructor returns that instead of null until set; a setter call with null still stores
     * null.
     */
    @SerializedName("notificationCellphoneNumber")
    private String notificationCellphoneNumber = "";
    @SerializedName("notificationEmail")
    private String notificationEmail = "";
    @SerializedName("refundStatus")
    private RefundStatus refundStatus;
    /**
     * Starts null rather than as an empty list, so callers must check for null before iterating;
     * the setter stores the given list itself, so later changes to that list show here.
     */
    @SerializedName("details")
    private List<TicketDetail> details = null;

    private String businessType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getNotificationCellphoneNumber() {
        return notificationCellphoneNumber;
    }

    public void setNotificationCellphoneNumber(String notificationCellphoneNumber) {
        this.notificationCellphoneNumber = notificationCellphoneNumber;
    }

    public String getNotificationEmail() {
        return notificationEmail;
    }

    public void setNotificationEmail(String notificationEmail) {
        this.notificationEmail = notificationEmail;
    }

    public RefundStatus getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(RefundStatus refundStatus) {
        this.refundStatus = refundStatus;
    }

    public List<TicketDetail> getDetails() {
        return details;
    }

    public void setDetails(List<TicketDetail> details) {
        this.details = details;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof OrderDetail)) return false;
        OrderDetail orderDetail = (OrderDetail) obj;
        // The negated OR chain returns true only when none of the nine comparisons differs; two
        // null ids count as equal, and refundStatus is compared by RefundStatus's own equals.
        return !(!Objects.equals(orderId, orderDetail.orderId)
                || !Objects.equals(orderType, orderDetail.orderType)
                || !Objects.equals(creationTime, orderDetail.creationTime)
                || totalPrice != orderDetail.totalPrice
                || paidAmount != orderDetail.paidAmount
                || !Objects.equals(orderStatus, orderDetail.orderStatus)
                || !Objects.equals(notificationCellphoneNumber, orderDetail.notificationCellphoneNumber)
                || !Objects.equals(notificationEmail, orderDetail.notificationEmail)
                || !Objects.equals(refundStatus, orderDetail.refundStatus));
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, which equals treats as the same price.
        return Objects.hash(orderId, orderType, creationTime, totalPrice + 0.0, paidAmount + 0.0,
                orderStatus, notificationCellphoneNumber, notificationEmail, refundStatus);
    }
}
