package com.dalrorix.app.domesticbus.repository.model;

import serialization.JsonName;

import com.dalrorix.app.helper.retrofit.model.bus.SeatsList;
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;

import java.util.List;

/**
 * Bus-specific order details on top of OrderBaseModel; apart from unitPrice, every field is a
 * reference and may be null.
 */
public class OrderDetailResult extends OrderBaseModel {

    @JsonName("destinationCityName")
    private String destinationCityName;
    /**
     * The "orgin" spelling is part of the key; the annotation string must match the response
     * exactly.
     */
    @JsonName("orginCityName")
    private String orginCityName;
    /**
     * Date and time arrive as separate strings; nothing here joins or parses them.
     */
    @JsonName("departureDate")
    private String departureDate;
    @JsonName("departureTime")
    private String departureTime;
    /**
     * Starts null rather than empty, so check before iterating.
     */
    @JsonName("seatsList")
    private List<SeatsList> seatsList = null;
    @JsonName("destinationTerminal")
    private String destinationTerminal;
    @JsonName("orginTerminal")
    private String orginTerminal;
    @JsonName("companyCode")
    private String companyCode;
    /**
     * Only the lead passenger's name is held here, split into last and first name.
     */
    @JsonName("leadPassengerLastName")
    private String leadPassengerLastName;
    @JsonName("leadPassengerFirstName")
    private String leadPassengerFirstName;
    @JsonName("companyName")
    private String companyName;
    @JsonName("busType")
    private String busType;
    @JsonName("description")
    private String description;
    /**
     * Primitive, so never null; if never set it reads 0, indistinguishable from a real zero price.
     */
    @JsonName("unitPrice")
    private long unitPrice;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    @JsonName("gender")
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

    public void setSeatsList(List<SeatsList> seatsList) {
        this.seatsList = seatsList;
    }

    public void setUnitPrice(long unitPrice) {
        this.unitPrice = unitPrice;
    }
}
