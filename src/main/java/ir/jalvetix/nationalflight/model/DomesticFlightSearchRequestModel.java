/*
 * Holds the home screen's search choices with usable defaults, so a fresh model already has
 * non-null cities, empty dates, one adult and no children or infants. Setters store values as
 * given, with no checks between fields.
 */
package ir.jalvetix.nationalflight.model;

import ir.jalvetix.global.network.FlightRequestParams;

/**
 * A domestic flight search as the home screen builds it: the two cities, the dates (one-way when
 * there is no return) and the passenger counts.
 */
public class DomesticFlightSearchRequestModel implements FlightRequestParams {

    private ResponseCity.Result origin = new ResponseCity.Result();
    private ResponseCity.Result destination = new ResponseCity.Result();
    private String departureDate = "";
    private String returnDate = "";
    /**
     * Kept apart from returnDate: setting a return date does not turn this on, and turning it off
     * does not clear the date.
     */
    private boolean twoWay;
    /**
     * Starts at 1 while child and infant start at 0; setAdult accepts any value, including 0 or a
     * negative number.
     */
    private int adult = 1;
    private int child;
    private int infant;

    public ResponseCity.Result getOrigin() {
        return origin;
    }

    /**
     * Passing null replaces the empty default city with null.
     */
    public void setOrigin(ResponseCity.Result origin) {
        this.origin = origin;
    }

    public ResponseCity.Result getDestination() {
        return destination;
    }

    public void setDestination(ResponseCity.Result destination) {
        this.destination = destination;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public boolean isTwoWay() {
        return twoWay;
    }

    public void setTwoWay(boolean twoWay) {
        this.twoWay = twoWay;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getInfant() {
        return infant;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }
}
