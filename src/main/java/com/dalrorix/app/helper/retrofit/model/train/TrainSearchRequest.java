/*
 * Collects search criteria that Gson writes as one JSON object: origin, destination, dates and
 * ticketType as strings, passenger counts as ints, and an exclusive-compartment flag. Gson
 * serializes fields, not getters, so the JSON passengerCount is the stored field even though
 * getPassengerCount computes its value another way.
 */
package com.dalrorix.app.helper.retrofit.model.train;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class TrainSearchRequest {
    @SerializedName("departureDate")
    private String departureDate;
    @SerializedName("destination")
    private String destination;
    @SerializedName("isExclusiveCompartment")
    private boolean isExclusiveCompartment;
    @SerializedName("origin")
    private String origin;
    @SerializedName("passengerCount")
    private int passengerCount;
    @SerializedName("returnDate")
    private String returnDate;
    @SerializedName("ticketType")
    private String ticketType;
    @SerializedName("adult")
    private int adult = 0;
    @SerializedName("child")
    private int child = 0;
    @SerializedName("infant")
    private int infant = 0;

    public int getAdult() {
        return adult;
    }

    public int getChild() {
        return child;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDestination() {
        return destination;
    }

    public int getInfant() {
        return infant;
    }

    public boolean getIsExclusiveCompartment() {
        return isExclusiveCompartment;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Returns adult + child and ignores both the passengerCount field and infant; for example,
     * adult 2, child 1 and infant 1 give 3.
     */
    public int getPassengerCount() {
        return adult + child;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getTicketType() {
        return ticketType;
    }

    public boolean isExclusiveCompartment() {
        return isExclusiveCompartment;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setExclusiveCompartment(boolean exclusiveCompartment) {
        isExclusiveCompartment = exclusiveCompartment;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    public void setIsExclusiveCompartment(boolean isExclusiveCompartment) {
        this.isExclusiveCompartment = isExclusiveCompartment;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }
}
