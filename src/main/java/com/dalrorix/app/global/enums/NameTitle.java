/*
 * Passenger name titles mapped by Gson from their names, with INVALID at code 0 and MR and MS at 1
 * and 2.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum NameTitle {
    @SerializedName("INVALID")
    INVALID(0),
    @SerializedName("MR")
    MR(1),
    @SerializedName("MS")
    MS(2);

    private final int code;

    NameTitle(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
