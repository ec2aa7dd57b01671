/*
 * Holds an order id and a reminder id under the capitalized keys "OrderId" and "ReminderId"; both
 * stay strings and nothing validates them.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class ReminderModel {

    @SerializedName("OrderId")
    private String OrderId;
    @SerializedName("ReminderId")
    private String ReminderId;

    public String getOrderId() {
        return OrderId;
    }

    public String getReminderId() {
        return ReminderId;
    }

    /**
     * Setter parameters differ from the fields only by case, so the bare assignment reaches the
     * field without this.
     */
    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setReminderId(String reminderId) {
        ReminderId = reminderId;
    }
}
