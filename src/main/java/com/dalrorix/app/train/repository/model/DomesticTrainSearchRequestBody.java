package com.dalrorix.app.train.repository.model;

import ac.a_2;

import androidx.annotation.Keep;

/**
 * Train search request body.
 */
@Keep
public class DomesticTrainSearchRequestBody {
    @a_2("origin")
    private String origin;

    @a_2("destination")
    private String destination;

    @a_2("departureDate")
    private String departureDate;

    @a_2("returnDate")
    private String returnDate;

    @a_2("passengerCount")
    private int passengerCount;

    @a_2("adult")
    private int adult = 0;

    @a_2("child")
    private int child = 0;

    @a_2("infant")
    private int infant = 0;

    @a_2("isExclusiveCompartment")
    private boolean isExclusiveCompartment;

    @a_2("ticketType")
    private String ticketType;

    /**
     * Counts default to 0, so a body built here starts with no passengers.
     */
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
     * This is derived as adult + child, so infants and any value passed to setPassengerCount are
     * not counted. For example, 2 adults, 1 child and 1 infant give 3.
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

    public void setExclusiveCompartment(boolean exclusiveCompartment) {
        isExclusiveCompartment = exclusiveCompartment;
    }

    public void setIsExclusiveCompartment(boolean exclusiveCompartment) {
        isExclusiveCompartment = exclusiveCompartment;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * The stored value is not returned by getPassengerCount.
     */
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
