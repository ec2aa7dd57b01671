package ir.jalvetix.nationalflight.enums;

import com.google.gson.a.c_2;

/**
 * These constants carry no int code. Renaming a constant leaves its annotated string unchanged.
 */
public enum ConfirmOrderStatus {
    @c_2(a =  "New")
    NEW,
    @c_2(a =  "AwaitingConfirm")
    AWAITING_CONFIRM,
    @c_2(a =  "Confirmed")
    CONFIRMED,
    @c_2(a =  "Paid")
    PAID,
    @c_2(a =  "Finalized")
    FINALIZED,
    @c_2(a =  "Cancelled")
    CANCELLED,
    @c_2(a =  "Failed")
    FAILED,
    @c_2(a =  "FinalizationUnknown")
    FINALIZATION_UNKNOWN
}
