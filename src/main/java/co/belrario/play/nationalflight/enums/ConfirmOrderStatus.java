/*
 * Lists the order confirmation states. @SerializedName makes Gson read and write each constant as
 * its JSON string, such as "AwaitingConfirm", and getTypeName returns that same string.
 */
package co.belrario.play.nationalflight.enums;

import com.google.gson.annotations.SerializedName;

public enum ConfirmOrderStatus {
    @SerializedName("New")
    NEW("New"),
    @SerializedName("AwaitingConfirm")
    AWAITING_CONFIRM("AwaitingConfirm"),
    @SerializedName("Confirmed")
    CONFIRMED("Confirmed"),
    @SerializedName("Paid")
    PAID("Paid"),
    @SerializedName("Finalized")
    FINALIZED("Finalized"),
    @SerializedName("Cancelled")
    CANCELLED("Cancelled"),
    @SerializedName("Failed")
    FAILED("Failed"),
    @SerializedName("FinalizationUnknown")
    FINALIZATION_UNKNOWN("FinalizationUnknown")
    ;

    private String typeName;

    ConfirmOrderStatus(String typeName){this.typeName = typeName;}
    public String getTypeName(){return typeName;}
}
