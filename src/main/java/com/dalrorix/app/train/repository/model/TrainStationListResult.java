/*
 * One station entry from a Gson-parsed station list, with its index, code, name and time under
 * matching JSON keys. index is a boxed Integer, so it stays null when the key is absent, and time
 * is kept as the raw string without parsing.
 */
package com.dalrorix.app.train.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class TrainStationListResult {
    @SerializedName("index")
    private Integer index;

    @SerializedName("stationCode")
    private String stationCode;

    @SerializedName("stationName")
    private String stationName;

    @SerializedName("time")
    private String time;

    public Integer getIndex() {
        return index;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public String getTime() {
        return time;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
