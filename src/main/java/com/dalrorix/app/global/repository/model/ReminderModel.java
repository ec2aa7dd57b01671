package com.dalrorix.app.global.repository.model;

import json.JsonName;

import androidx.annotation.Keep;

@Keep
public class ReminderModel {

    @JsonName("OrderId")
    private String OrderId;
    @JsonName("ReminderId")
    private String ReminderId;

    public String getOrderId() {
        return OrderId;
    }

    public String getReminderId() {
        return ReminderId;
    }

    /**
     * The fields start with capitals to match the JSON keys, so the setters assign them without
     * this.
     */
    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setReminderId(String reminderId) {
        ReminderId = reminderId;
    }
}
