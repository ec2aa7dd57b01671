/*
 * Flight passenger age bands mapped by Gson from names such as "Adult"; INVALID holds code 0, so
 * the real bands run from 1 to 3.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum FlightAgeType {
    @SerializedName("INVALID")
    INVALID(0),
    @SerializedName("Adult")
    ADULT(1),
    @SerializedName("Child")
    CHILD(2),
    @SerializedName("Infant")
    INFANT(3);

    private final int code;

    FlightAgeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
