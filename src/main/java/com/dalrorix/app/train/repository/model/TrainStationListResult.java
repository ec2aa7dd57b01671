package com.dalrorix.app.train.repository.model;

import ac.a_2;

import androidx.annotation.Keep;

@Keep
public class TrainStationListResult {
    @a_2("index")
    private Integer index;

    @a_2("stationCode")
    private String stationCode;

    @a_2("stationName")
    private String stationName;

    /**
     * time is kept as the raw string, with no parsing.
     */
    @a_2("time")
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
