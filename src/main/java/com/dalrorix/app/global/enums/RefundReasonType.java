/*
 * Refund reason categories mapped by Gson from their names, with codes 0 to 3 and Invalid last at
 * 3.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum RefundReasonType {
    @SerializedName("Personal")
    Personal(0),
    @SerializedName("Cancellation")
    Cancellation(1),
    @SerializedName("Delay")
    Delay(2),
    @SerializedName("Invalid")
    Invalid(3);

    private final int code;

    RefundReasonType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
