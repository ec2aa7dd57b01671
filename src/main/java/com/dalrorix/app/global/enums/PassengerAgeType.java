/*
 * Passenger age bands mapped by Gson, each with a code from 0 to 2 and a localized label.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.GlobalApplication;

import ir.jalvetix.R;

/**
 * Labels are read once through GlobalApplication.a when this class first loads.
 */
public enum PassengerAgeType {
    /**
     * These codes start at 0 for Adult, unlike FlightAgeType, where ADULT is 1.
     */
    @SerializedName("Adult")
    Adult(0, GlobalApplication.a.getString(R.string.adult)),
    @SerializedName("Child")
    Child(1, GlobalApplication.a.getString(R.string.child)),
    @SerializedName("Infant")
    Infant(2, GlobalApplication.a.getString(R.string.infant));

    private final int code;
    private final String name;

    PassengerAgeType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the localized label; Enum.name() still returns the constant name, such as "Adult".
     */
    public String getName() {
        return name;
    }

}
