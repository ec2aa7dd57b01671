/*
 * Passenger age bands with codes 0 to 2 and display names taken from string resources, matched by
 * Gson through their JSON names.
 */
package co.belrario.play.global.enums;

import co.belrario.play.helper.GlobalApplication;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.R;

public enum PassengerAgeType {
    /**
     * Names resolve once, when the enum class initializes. The app context must therefore exist
     * before first use, and a later locale change is not picked up.
     */
    @SerializedName("Adult")
    Adult(0, GlobalApplication.getAppContext().getString(R.string.adult)),
    @SerializedName("Child")
    Child(1, GlobalApplication.getAppContext().getString(R.string.child)),
    @SerializedName("Infant")
    Infant(2, GlobalApplication.getAppContext().getString(R.string.infant));

    private final int code;
    private final String name;

    PassengerAgeType(int code, String name) {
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
