/*
 * Holds the fields of a domestic train search, which Gson turns into JSON under the listed keys
 * after callers fill it through setters. Gson reads the fields themselves, so the JSON carries
 * stored values rather than what the getters compute. The three age counts start at zero, and two
 * setter pairs write the same compartment flag under different names.
 */
package com.dalrorix.app.train.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

/**
 * Train search request body.
 */
@Keep
public class DomesticTrainSearchRequestBody {
    @SerializedName("origin")
    private String origin;

    @SerializedName("destination")
    private String destination;

    @SerializedName("departureDate")
    private String departureDate;

    @SerializedName("returnDate")
    private String returnDate;

    /**
     * Serialized from this field, which only setPassengerCount changes; getPassengerCount does not
     * read it.
     */
    @SerializedName("passengerCount")
    private int passengerCount;

    /**
     * Counts default to zero, so a body with no setter calls sends zero adults, children and
     * infants.
     */
    @SerializedName("adult")
    private int adult = 0;

    @SerializedName("child")
    private int child = 0;

    @SerializedName("infant")
    private int infant = 0;

    @SerializedName("isExclusiveCompartment")
    private boolean isExclusiveCompartment;

    @SerializedName("ticketType")
    private String ticketType;

    public DomesticTrainSearchRequestBody() {
    }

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
     * Computed from adult and child only, leaving out infants and the stored passengerCount: adult
     * 2, child 1 and infant 1 give 3.
     */
    public int getPassengerCount() {
        return adult+child;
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

    public void setInfant(int infant) {
        this.infant = infant;
    }

    /**
     * Same effect as setIsExclusiveCompartment below; both write the one flag.
     */
    public void setExclusiveCompartment(boolean exclusiveCompartment) {
        isExclusiveCompartment = exclusiveCompartment;
    }

    public void setIsExclusiveCompartment(boolean exclusiveCompartment) {
        isExclusiveCompartment = exclusiveCompartment;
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
