/*
 * Names two trip-direction tabs, RETURN with code 0 and DEPARTURE with code 1, which Gson reads
 * from the matching JSON strings.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum AvailableTitleTab {
    @SerializedName("RETURN")
    RETURN(0),
    @SerializedName("DEPARTURE")
    DEPARTURE(1);

    private final int code;

    AvailableTitleTab(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
