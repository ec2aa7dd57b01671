/*
 * Groups the Departing wagon entries of an order Item into outbound and return lists, as Gson
 * reads them from the "departing" and "returning" keys.
 */
package com.dalrorix.app.helper.restapi.trainservice.order;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class Wagons implements Serializable {

    @SerializedName("departing")
    private List<Departing> departing = null;

    /**
     * Uses the same Departing type as the outbound list, and stays null when the JSON has no
     * "returning" key.
     */
    @SerializedName("returning")
    private List<Departing> returning;

    public List<Departing> getDeparting() {
        return departing;
    }

    public List<Departing> getReturning() {
        return returning;
    }

    public void setDeparting(List<Departing> departing) {
        this.departing = departing;
    }

    public void setReturning(List<Departing> returning) {
        this.returning = returning;
    }

}
