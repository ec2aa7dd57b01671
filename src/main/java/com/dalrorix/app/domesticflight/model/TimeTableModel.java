/*
 * Carries a list of timetable results as the payload of an IndraApiRoot response, with Gson
 * filling the list from the JSON key "result".
 */
package com.dalrorix.app.domesticflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import ir.jalvetix.nationalflight.model.TimeTableResult;

import java.util.List;

public class TimeTableModel extends IndraApiRoot {

    /**
     * Gson leaves this field null when the key is absent from the JSON, so callers cannot assume
     * an empty list.
     */
    @SerializedName("result")
    @Expose
    private List<TimeTableResult> result;

    /**
     * @return The result
     */
    public List<TimeTableResult> getResult() {
        return result;
    }

    /**
     * @param result The result
     */
    public void setResult(List<TimeTableResult> result) {
        this.result = result;
    }

}
