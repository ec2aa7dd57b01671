/*
 * Order confirmation states that Gson reads from the server's PascalCase strings through
 * SerializedName. A Java constant can be renamed freely, but its annotation string must stay as
 * the server sends it.
 */
package ir.jalvetix.nationalflight.enums;

import com.google.gson.annotations.SerializedName;

public enum ConfirmOrderStatus {
    @SerializedName("New")
    NEW,
    @SerializedName("AwaitingConfirm")
    AWAITING_CONFIRM,
    @SerializedName("Confirmed")
    CONFIRMED,
    @SerializedName("Paid")
    PAID,
    @SerializedName("Finalized")
    FINALIZED,
    @SerializedName("Cancelled")
    CANCELLED,
    @SerializedName("Failed")
    FAILED,
    @SerializedName("FinalizationUnknown")
    FINALIZATION_UNKNOWN
}
