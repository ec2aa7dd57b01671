/*
 * Kinds of identity document, mapped by Gson from their names, with Invalid as 0 and the two real
 * kinds as 1 and 2.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum IdentificationType {
    @SerializedName("Invalid")
    Invalid(0),
    @SerializedName("NationalNumber")
    NationalNumber(1),
    @SerializedName("Passport")
    Passport(2);

    private int value;

    IdentificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
