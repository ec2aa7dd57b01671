package com.dalrorix.app.prepayment.data.entity

import ac.a_2
import androidx.annotation.Keep

/**
 * Each constant's annotation string equals its typeName, so change both together when adding or
 * renaming a status.
 */
@Keep
enum class OrderStatusEnum(val typeName: String) {
    @a_2("New")
    NEW("New"),

    @a_2("AwaitingConfirm")
    AWAITING_CONFIRM("AwaitingConfirm"),

    @a_2("Confirmed")
    CONFIRMED("Confirmed"),

    @a_2("Paid")
    PAID("Paid"),

    @a_2("Finalized")
    FINALIZED("Finalized"),

    @a_2("Cancelled")
    CANCELLED("Cancelled"),

    @a_2("Failed")
    FAILED("Failed"),

    @a_2("FinalizationUnknown")
    FINALIZATION_UNKNOWN("FinalizationUnknown"),

    @a_2("Unknown")
    UNKNOWN("Unknown"),
}
