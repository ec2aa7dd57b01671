/*
 * Links an order id to a reminder id with a boolean isReturn flag, plus an int id that is set
 * separately after construction.
 */
package com.dalrorix.app.room.entity;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class Reminder {

    @SerializedName("reminderId")
    private String reminderId;

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("isReturn")
    private boolean isReturn;

    private int id;

    /**
     * Takes orderId before reminderId, the reverse of the field order, so passing the two String
     * arguments in swapped order still compiles.
     */
    public Reminder(String orderId, String reminderId, boolean isReturn) {
        this.orderId = orderId;
        this.reminderId = reminderId;
        this.isReturn = isReturn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The device calendar's id of the event this reminder added. */
    public String getEventId() {
        return reminderId;
    }

    public String getReminderId() {
        return reminderId;
    }

    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }
}
