/*
 * Lists the passenger age categories, each with a fixed integer code from 0 to 3; Gson maps each
 * constant to and from its serialized name.
 */
package com.dalrorix.app.train.enums;

import com.google.gson.annotations.SerializedName;

public enum TrainAgeType {
    @SerializedName("INVALID") INVALID(0),
    @SerializedName("Adult") ADULT(1),
    @SerializedName("Child") CHILD(2),
    @SerializedName("Infant") INFANT(3);

    private final int code;

    private TrainAgeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
