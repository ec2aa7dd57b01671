/*
 * Holds one departing train offer as read from JSON: each field carries a @JsonName with the exact
 * key it maps to, and the class has only getters and setters with no logic. Numbers and flags use
 * the boxed Integer and Boolean types, so a key missing from the payload leaves the field null
 * rather than zero or false. Departing extends this class with screen state, and Result holds a
 * list of Departing, so each list item is filled from these same keys.
 */
package com.dalrorix.app.train.repository.model.available.availabledata;

import json.JsonName;

import androidx.annotation.Keep;

@Keep
public class DTODeparting {
    /**
     * The field name keeps the leading dollar sign of its JSON key "$id"; Java allows $ in
     * identifiers, so the accessors are named get$id and set$id.
     */
    @JsonName("$id")
    private String $id;
    @JsonName("arrivalDateTime")
    private String arrivalDateTime;
    @JsonName("companyName")
    private String companyName;
    /**
     * Boxed Integer: unboxing to int or using the value in arithmetic throws a
     * NullPointerException when the key was absent, so test for null first; the same holds for
     * every Integer and Boolean field in this class.
     */
    @JsonName("compartmentCapacity")
    private Integer compartmentCapacity;
    /**
     * cost and fullPrice are separate keys stored as read; this class computes no discount between
     * them and does not tie either one to hasDiscount.
     */
    @JsonName("cost")
    private Integer cost;
    @JsonName("departureDateTime")
    private String departureDateTime;
    @JsonName("destinationName")
    private String destinationName;
    @JsonName("fullPrice")
    private Integer fullPrice;
    @JsonName("hasDiscount")
    private Boolean hasDiscount;
    @JsonName("isCompartment")
    private Boolean isCompartment;
    /**
     * isFadakSpecialOffer and isSpecialOffer are two independent flags; nothing here requires that
     * one implies the other.
     */
    @JsonName("isFadakSpecialOffer")
    private Boolean isFadakSpecialOffer;
    @JsonName("isSpecialOffer")
    private Boolean isSpecialOffer;
    @JsonName("logoSuffix")
    private String logoSuffix;
    /**
     * The limitation messages are kept as text beside the passenger counts; this class does not
     * check that minPassengerCount is at most maxPassengerCount.
     */
    @JsonName("maxLimitationMessage")
    private String maxLimitationMessage;
    @JsonName("maxPassengerCount")
    private Integer maxPassengerCount;
    @JsonName("minLimitationMessage")
    private String minLimitationMessage;
    @JsonName("minPassengerCount")
    private Integer minPassengerCount;
    @JsonName("originName")
    private String originName;
    @JsonName("proposalId")
    private Integer proposalId;
    @JsonName("seat")
    private Integer seat;
    /**
     * services is a nested object whose own keys fill a Services instance; when the key is absent,
     * this field and getServices stay null.
     */
    @JsonName("services")
    private Services services;
    @JsonName("trainNumber")
    private Integer trainNumber;
    @JsonName("wagonName")
    private String wagonName;

    public String get$id() {
        return $id;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Integer getCompartmentCapacity() {
        return compartmentCapacity;
    }

    public Integer getCost() {
        return cost;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public Integer getFullPrice() {
        return fullPrice;
    }

    public Boolean getHasDiscount() {
        return hasDiscount;
    }

    public Boolean getIsCompartment() {
        return isCompartment;
    }

    public Boolean getIsFadakSpecialOffer() {
        return isFadakSpecialOffer;
    }

    public Boolean getIsSpecialOffer() {
        return isSpecialOffer;
    }

    public String getLogoSuffix() {
        return logoSuffix;
    }

    public String getMaxLimitationMessage() {
        return maxLimitationMessage;
    }

    public Integer getMaxPassengerCount() {
        return maxPassengerCount;
    }

    public String getMinLimitationMessage() {
        return minLimitationMessage;
    }

    public Integer getMinPassengerCount() {
        return minPassengerCount;
    }

    public String getOriginName() {
        return originName;
    }

    public Integer getProposalId() {
        return proposalId;
    }

    public Integer getSeat() {
        return seat;
    }

    public Services getServices() {
        return services;
    }

    public Integer getTrainNumber() {
        return trainNumber;
    }

    public String getWagonName() {
        return wagonName;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompartmentCapacity(Integer compartmentCapacity) {
        this.compartmentCapacity = compartmentCapacity;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setFullPrice(Integer fullPrice) {
        this.fullPrice = fullPrice;
    }

    public void setHasDiscount(Boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public void setIsCompartment(Boolean isCompartment) {
        this.isCompartment = isCompartment;
    }

    public void setIsFadakSpecialOffer(Boolean isFadakSpecialOffer) {
        this.isFadakSpecialOffer = isFadakSpecialOffer;
    }

    public void setIsSpecialOffer(Boolean isSpecialOffer) {
        this.isSpecialOffer = isSpecialOffer;
    }

    public void setLogoSuffix(String logoSuffix) {
        this.logoSuffix = logoSuffix;
    }

    public void setMaxLimitationMessage(String maxLimitationMessage) {
        this.maxLimitationMessage = maxLimitationMessage;
    }

    public void setMaxPassengerCount(Integer maxPassengerCount) {
        this.maxPassengerCount = maxPassengerCount;
    }

    public void setMinLimitationMessage(String minLimitationMessage) {
        this.minLimitationMessage = minLimitationMessage;
    }

    public void setMinPassengerCount(Integer minPassengerCount) {
        this.minPassengerCount = minPassengerCount;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setProposalId(Integer proposalId) {
        this.proposalId = proposalId;
    }

    public void setSeat(Integer seat) {
        this.seat = seat;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    public void setTrainNumber(Integer trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setWagonName(String wagonName) {
        this.wagonName = wagonName;
    }
}
