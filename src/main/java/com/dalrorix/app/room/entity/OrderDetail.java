package com.dalrorix.app.room.entity;

import ac.a_2;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.ticket.RefundStatus;

import util.ObjectUtil;

import java.util.List;

/**
 * Kept from shrinking so its fields and annotation keys stay fixed.
 */
@Keep
public class OrderDetail {

    @a_2("orderId")
    private String orderId;
    @a_2("orderType")
    private String orderType;
    @a_2("creationTime")
    private String creationTime;
    @a_2("totalPrice")
    private double totalPrice;
    @a_2("paidAmount")
    private double paidAmount;
    @a_2("totalCount")
    private int totalCount;
    @a_2("orderStatus")
    private String orderStatus;
    /**
     * Starts as an empty string rather than null, so the getter returns "" until it is set.
     * Setting it to null is still allowed.
     */
    @a_2("notificationCellphoneNumber")
    private String notificationCellphoneNumber = "";
    @a_2("notificationEmail")
    private String notificationEmail = "";
    @a_2("refundStatus")
    private RefundStatus refundStatus;
    /**
     * Starts as null, not as an empty list, so callers must check for null before iterating.
     */
    @a_2("details")
    private List<TicketDetail> details = null;

    /**
     * The only field here without an a_2 key.
     */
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

    /**
     * totalCount, details and businessType are left out, so two orders with different ticket lists
     * or counts still compare equal. The double fields use !=, so a NaN price never matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof OrderDetail)) return false;
        OrderDetail orderDetail = (OrderDetail) obj;
        // The negated chain of ORs is true only when every compared field matches.
        return !(!ObjectUtil.areEqual(orderId, orderDetail.orderId)
                || !ObjectUtil.areEqual(orderType, orderDetail.orderType)
                || !ObjectUtil.areEqual(creationTime, orderDetail.creationTime)
                || totalPrice != orderDetail.totalPrice
                || paidAmount != orderDetail.paidAmount
                || !ObjectUtil.areEqual(orderStatus, orderDetail.orderStatus)
                || !ObjectUtil.areEqual(notificationCellphoneNumber, orderDetail.notificationCellphoneNumber)
                || !ObjectUtil.areEqual(notificationEmail, orderDetail.notificationEmail)
                || !ObjectUtil.areEqual(refundStatus, orderDetail.refundStatus));
    }
}
