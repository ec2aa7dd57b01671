/*
 * Gson payload with an isCompleted flag and a list of offers; because the list's element type is
 * Departing, Gson builds Departing objects directly instead of plain DTODeparting.
 */
package com.dalrorix.app.train.model.available.availabledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @Expose
    @SerializedName("isCompleted")
    private Boolean isCompleted;
    /**
     * Stays null rather than empty when the JSON has no departing key.
     */
    @Expose
    @SerializedName("departing")
    private List<Departing> departing = null;

    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public List<Departing> getDeparting() {
        return departing;
    }

    public void setDeparting(List<Departing> departing) {
        this.departing = departing;
    }

}
