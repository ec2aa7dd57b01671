/*
 * Gson model for one holiday entry with two nullable Integer fields, dayOfYear and description,
 * both null when their keys are absent.
 */
package ir.jalvetix.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Holiday {
    @Expose
    @SerializedName("dayOfYear")
    private Integer dayOfYear;
    /**
     * Declared as Integer, so this key is read and returned as a number, not text.
     */
    @Expose
    @SerializedName("description")
    private Integer description;

    public Integer getDayOfYear() {
        return dayOfYear;
    }

    public void setDayOfYear(Integer dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public Integer getDescription() {
        return description;
    }

    public void setDescription(Integer description) {
        this.description = description;
    }
}
