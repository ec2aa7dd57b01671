/*
 * Passenger age bands coded 0 to 2, one lower than FlightAgeType's codes, each with a localized
 * name.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;

public enum  PassengerAgeType {

    /**
     * Each name is read through GlobalApplication's context when the enum first loads, so that
     * context must exist by then, and getName() keeps that first text.
     */
    @SerializedName("Adult")
    Adult(0, GlobalApplication.getAppContext().getString(R.string.adult)),

    @SerializedName("Child")
    Child(1, GlobalApplication.getAppContext().getString(R.string.child)),

    @SerializedName("Infant")
    Infant(2, GlobalApplication.getAppContext().getString(R.string.infant));

    private final int code;
    private final String name;


    PassengerAgeType(final int code, final String name) {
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
