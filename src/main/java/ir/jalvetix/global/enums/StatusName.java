/*
 * Availability status with a code and a fixed Persian label. Exist is 0 and Full is 1, and Gson
 * reads them from the strings Exist and Full.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum StatusName {
    @SerializedName("Exist")
    Exist(0, "موجود"),
    @SerializedName("Full")
    Full(1, "ظرفیت تکمیل");

    private final int code;
    private final String name;

    StatusName(final int code, final String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
