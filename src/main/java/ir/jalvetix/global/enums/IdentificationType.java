/*
 * Kinds of passenger identity document, coded Invalid 0, NationalNumber 1 and Passport 2, which
 * Gson reads from the same names in JSON.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum  IdentificationType {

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
