/*
 * Two capacity states, each with a numeric code and a Persian display label. Gson reads and writes
 * them by their SerializedName strings, not by the codes.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum StatusName {
    @SerializedName("Exist")
    Exist(0, "موجود"),
    @SerializedName("Full")
    Full(1, "ظرفیت تکمیل");


    private final int code;
    private final String name;

    StatusName(int code, String name) {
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
