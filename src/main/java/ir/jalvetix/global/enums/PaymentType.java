/*
 * Payment sources, Bank 0 and Account 1, mapped from the JSON strings Bank and Account by Gson.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum  PaymentType {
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
