package com.dalrorix.app.domesticflight.model;

/** One refund rule of a flight: when it applies, and the percent of the fare kept. */
public class Crcn {

    private String percent;
    private String description;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
