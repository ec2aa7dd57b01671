/*
 * Gson model whose "result" key holds a list of TimeTableResult entries; it extends IndraApiRoot,
 * so Gson also fills any fields declared there.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.List;

@Keep
public class TimeTableModel extends IndraApiRoot {

    /**
     * Null when the key is absent, and an empty list for [].
     */
    @SerializedName("result")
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
