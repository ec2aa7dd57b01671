package com.dalrorix.app.internationalhotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The order that booking a hotel package creates.
 */
public class BookAvailableResult {

    @SerializedName("orderId")
    @Expose
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
