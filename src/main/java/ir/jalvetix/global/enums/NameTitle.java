/*
 * Passenger name titles coded INVALID 0, MR 1 and MS 2, read from JSON by the matching strings.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum NameTitle {
    @SerializedName("INVALID")
    INVALID(0),
    @SerializedName("MR")
    MR(1),
    @SerializedName("MS")
    MS(2);

    private final int code;

    NameTitle(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
