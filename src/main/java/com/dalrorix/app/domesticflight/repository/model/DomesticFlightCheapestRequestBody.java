/*
 * Request body for the cheapest-fare query, serialized by Gson: passenger counts, origin and
 * destination, departure, return and reference dates, and how many days before and after to
 * search. Its base type is imported from com.dalrorix.app.domesticflight.model, not from the empty
 * class of the same name in this package.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.domesticflight.model.CheapestRequestBodyBaseModel;

public class DomesticFlightCheapestRequestBody extends CheapestRequestBodyBaseModel {

    /**
     * The Java names end in "No" but the keys are "adult", "child" and "infant"; as ints, an unset
     * count is sent as 0.
     */
    @SerializedName("adult")
    private int adultNo;
    /**
     * backwardDay and forwardDay are ints, so an unset window is sent as 0 days.
     */
    @SerializedName("backwardDay")
    private int backwardDay;
    @SerializedName("child")
    private int childNo;
    @SerializedName("departureDate")
    private String departureDate;
    @SerializedName("destination")
    private String destination;
    @SerializedName("forwardDay")
    private int forwardDay;
    @SerializedName("infant")
    private int infantNo;
    @SerializedName("origin")
    private String origin;
    /**
     * The date fields are Strings left null unless set.
     */
    @SerializedName("referenceDate")
    private String referenceDate;
    @SerializedName("returnDate")
    private String returnDate;

    public int getAdultNo() {
        return adultNo;
    }

    public int getBackwardDay() {
        return backwardDay;
    }

    public int getChildNo() {
        return childNo;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDestination() {
        return destination;
    }

    public int getForwardDay() {
        return forwardDay;
    }

    public int getInfantNo() {
        return infantNo;
    }

    public String getOrigin() {
        return origin;
    }

    public String getReferenceDate() {
        return referenceDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setAdultNo(int adultNo) {
        this.adultNo = adultNo;
    }

    public void setBackwardDay(int backwardDay) {
        this.backwardDay = backwardDay;
    }

    public void setChildNo(int childNo) {
        this.childNo = childNo;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setForwardDay(int forwardDay) {
        this.forwardDay = forwardDay;
    }

    public void setInfantNo(int infantNo) {
        this.infantNo = infantNo;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setReferenceDate(String referenceDate) {
        this.referenceDate = referenceDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
}
