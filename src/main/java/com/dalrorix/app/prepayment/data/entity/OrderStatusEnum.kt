/*
 * Lists the order states a payload can report. Gson maps each JSON string to its constant through
 * @SerializedName, and typeName holds that same string for use in code.
 */
package com.dalrorix.app.prepayment.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
enum class OrderStatusEnum(val typeName: String) {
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
    FINALIZATION_UNKNOWN("FinalizationUnknown"),

    @SerializedName("Unknown")
    UNKNOWN("Unknown"),
}
