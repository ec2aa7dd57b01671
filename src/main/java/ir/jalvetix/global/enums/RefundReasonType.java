/*
 * Reasons a refund is requested, coded Personal 0, Cancellation 1, Delay 2 and Invalid 3. Gson
 * reads them from the matching JSON strings, and getCode() exposes the number.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum RefundReasonType {

    /**
     * شخصی
     */
    @SerializedName("Personal")
    Personal(0),

    /**
     * کنسلی ایرلاین
     */
    @SerializedName("Cancellation")
    Cancellation(1),

    /**
     * تاخیر
     */
    @SerializedName("Delay")
    Delay(2),

    /**
     * نامشخص
     */
    @SerializedName("Invalid")
    Invalid(3);

    private final int code;

    RefundReasonType(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
