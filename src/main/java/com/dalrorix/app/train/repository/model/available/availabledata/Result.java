/*
 * Wraps one set of availability data: the list of departing offers and an isCompleted flag, both
 * bound by @JsonName.
 */
package com.dalrorix.app.train.repository.model.available.availabledata;

import json.JsonName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Result {
    @JsonName("departing")
    private List<Departing> departing;

    @JsonName("isCompleted")
    private Boolean isCompleted;

    /**
     * The list starts null, not empty, so callers must handle null until setDeparting is called or
     * the JSON fills it.
     */
    public Result() {
        this.departing = null;
    }

    public List<Departing> getDeparting() {
        return departing;
    }

    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public void setDeparting(List<Departing> departing) {
        this.departing = departing;
    }

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
}
