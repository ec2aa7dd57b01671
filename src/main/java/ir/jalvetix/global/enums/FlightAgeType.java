/*
 * Flight passenger age bands with codes INVALID 0, ADULT 1, CHILD 2 and INFANT 3.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum FlightAgeType {
    /**
     * JSON strings such as "Adult" differ in case from the constant names, so valueOf("Adult")
     * throws; Gson maps them through these annotations.
     */
    @SerializedName("INVALID")
    INVALID(0),

    /**
     * بزرگسال
     */
    @SerializedName("Adult")
    ADULT(1),

    /**
     * کودک
     */
    @SerializedName("Child")
    CHILD(2),

    /**
     * نوزاد
     */
    @SerializedName("Infant")
    INFANT(3);

    private final int code;

    FlightAgeType(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
