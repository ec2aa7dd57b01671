/*
 * Order confirmation states, each carrying a name string that matches its JsonName annotation and
 * is what findEnumByName compares against when turning text back into a constant.
 */
package com.dalrorix.app.domesticflight.repository.enums;

import json.JsonName;

public enum  ConfirmOrderStatus {
    @JsonName("New")
    NEW("New"),
    @JsonName("AwaitingConfirm")
    AWAITING_CONFIRM("AwaitingConfirm"),
    @JsonName("Confirmed")
    CONFIRMED("Confirmed"),
    @JsonName("Paid")
    PAID("Paid"),
    @JsonName("Finalized")
    FINALIZED("Finalized"),
    @JsonName("Cancelled")
    CANCELLED("Cancelled"),
    @JsonName("Failed")
    FAILED("Failed"),
    @JsonName("FinalizationUnknown")
    FINALIZATION_UNKNOWN("FinalizationUnknown"),
    @JsonName("Unknown")
    UNKNOWN("Unknown");

    private String typeName;

    ConfirmOrderStatus(String name) {
        typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Compares name with each constant's typeName using exact, case-sensitive equals, so "paid"
     * returns UNKNOWN rather than PAID; a null or unmatched name also falls through to UNKNOWN.
     */
    public static ConfirmOrderStatus findEnumByName(String name) {
        for (ConfirmOrderStatus errorType : ConfirmOrderStatus.values()) {
            if (errorType.getTypeName().equals(name))
                return errorType;
        }

        return ConfirmOrderStatus.UNKNOWN;
    }
}
