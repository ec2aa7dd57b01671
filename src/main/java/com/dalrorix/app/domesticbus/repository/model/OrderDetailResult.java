/*
 * Extends OrderBaseModel with the bus details of one order: route cities and terminals, departure
 * date and time, company, bus type, lead passenger, seats, unit price and gender. Gson fills each
 * field from its serialized key, and every accessor only reads or writes its field, so any
 * formatting or totals happen in calling code.
 */
package com.dalrorix.app.domesticbus.repository.model;

import com.google.gson.annotations.SerializedName;

import com.dalrorix.app.helper.retrofit.model.bus.SeatsList;
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;

import java.util.List;

public class OrderDetailResult extends OrderBaseModel {

    @SerializedName("destinationCityName")
    private String destinationCityName;
    /**
     * The serialized key is orginCityName, as is orginTerminal below, and Gson matches keys
     * exactly, so the annotation value must match what the payload sends.
     */
    @SerializedName("orginCityName")
    private String orginCityName;
    /**
     * Date and time of departure come as two separate strings with no parsing here, so combining
     * them is left to the caller.
     */
    @SerializedName("departureDate")
    private String departureDate;
    @SerializedName("departureTime")
    private String departureTime;
    /**
     * Null until set or decoded, with one SeatsList entry for each element of the seatsList array.
     */
    @SerializedName("seatsList")
    private List<SeatsList> seatsList = null;
    @SerializedName("destinationTerminal")
    private String destinationTerminal;
    @SerializedName("orginTerminal")
    private String orginTerminal;
    @SerializedName("companyCode")
    private String companyCode;
    @SerializedName("leadPassengerLastName")
    private String leadPassengerLastName;
    @SerializedName("leadPassengerFirstName")
    private String leadPassengerFirstName;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("busType")
    private String busType;
    @SerializedName("description")
    private String description;
    /**
     * Primitive long, so a response without unitPrice decodes as 0 rather than null, and a zero
     * price cannot be told apart from a missing one.
     */
    @SerializedName("unitPrice")
    private long unitPrice;
    /**
     * Kept as the raw string from the payload, and no set of allowed values is checked here.
     */
    @SerializedName("gender")
    private String gender;


    public String getBusType() {
        return busType;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public String getDestinationTerminal() {
        return destinationTerminal;
    }

    public String getGender() {
        return gender;
    }

    public String getLeadPassengerFirstName() {
        return leadPassengerFirstName;
    }

    public String getLeadPassengerLastName() {
        return leadPassengerLastName;
    }

    public String getOrginCityName() {
        return orginCityName;
    }

    public String getOrginTerminal() {
        return orginTerminal;
    }

    public List<SeatsList> getSeatsList() {
        return seatsList;
    }

    public long getUnitPrice() {
        return unitPrice;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public void setDestinationTerminal(String destinationTerminal) {
        this.destinationTerminal = destinationTerminal;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLeadPassengerFirstName(String leadPassengerFirstName) {
        this.leadPassengerFirstName = leadPassengerFirstName;
    }

    public void setLeadPassengerLastName(String leadPassengerLastName) {
        this.leadPassengerLastName = leadPassengerLastName;
    }

    public void setOrginCityName(String orginCityName) {
        this.orginCityName = orginCityName;
    }

    public void setOrginTerminal(String orginTerminal) {
        this.orginTerminal = orginTerminal;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getSeatsList.
     */
    public void setSeatsList(List<SeatsList> seatsList) {
        this.seatsList = seatsList;
    }

    /**
     * Accepts any long, including negative values, because no range check is made.
     */
    public void setUnitPrice(long unitPrice) {
        this.unitPrice = unitPrice;
    }
}
