/*
 * Four transaction states, each with an integer code returned by getValue. Gson maps them through
 * their SerializedName strings, so the codes play no part in JSON.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum TransactionStatus {
    @SerializedName(value = "Invalid")
    Invalid(0),
    @SerializedName(value = "Pending")
    Pending(1),
    @SerializedName(value = "Finalized")
    Finalized(2),
    @SerializedName(value = "Failed")
    Failed(3);
    private final int code;

    TransactionStatus(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }
}
