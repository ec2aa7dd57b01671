/*
 * Payment source mapped by Gson from "Bank" or "Account", with numeric values 0 and 1.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum PaymentType {
    @SerializedName("Bank")
    Bank(0),
    @SerializedName("Account")
    Account(1);

    private int value;

    PaymentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
