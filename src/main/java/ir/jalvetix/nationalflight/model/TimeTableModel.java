/*
 * Wraps a timetable response whose "result" array Gson binds into a list of TimeTableResult; with
 * no initializer, the list stays null when that key is absent.
 */
package ir.jalvetix.nationalflight.model;

import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

public class TimeTableModel extends BaseModel {
    @Expose
    @SerializedName(value = "result")
    private List<TimeTableResult> result;

    public List<TimeTableResult> getResult() {
        return result;
    }

    public void setResult(List<TimeTableResult> result) {
        this.result = result;
    }
}
