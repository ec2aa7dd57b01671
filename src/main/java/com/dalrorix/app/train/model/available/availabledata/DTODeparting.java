/*
 * Gson data object for one departing offer: route names, proposal and train numbers, wagon,
 * departure and arrival times, seat, cost and full price, compartment details, a nested Services
 * object, company and logo suffix, offer flags, and minimum and maximum passenger counts with
 * messages. Every field is a boxed type or a String, so a key absent from the JSON leaves null,
 * and unboxing such a getter into a primitive throws NullPointerException. Every field carries
 * @Expose, so all of them take part even when Gson excludes fields without it. Departing extends
 * this class with client-side state.
 */
package com.dalrorix.app.train.model.available.availabledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTODeparting {

    /**
     * The JSON key "$id" is used as it stands, and $ is legal in a Java identifier, so the field
     * and its get$id and set$id accessors keep it.
     */
    @Expose
    @SerializedName("$id")
    private String $id;

    @Expose

    @SerializedName("originName")
    private String originName;

    @Expose

    @SerializedName("destinationName")
    private String destinationName;

    /**
     * As an Integer, an absent proposalId reads as null, which is distinct from 0.
     */
    @Expose

    @SerializedName("proposalId")
    private Integer proposalId;

    @Expose

    @SerializedName("trainNumber")
    private Integer trainNumber;

    @Expose

    @SerializedName("wagonName")
    private String wagonName;

    /**
     * Date-times stay raw strings, and no parsing or time-zone handling happens here.
     */
    @Expose

    @SerializedName("departureDateTime")
    private String departureDateTime;

    @Expose

    @SerializedName("arrivalDateTime")
    private String arrivalDateTime;

    @Expose

    @SerializedName("seat")
    private Integer seat;

    /**
     * cost and fullPrice are separate keys, and this class enforces no relation between them.
     */
    @Expose

    @SerializedName("cost")
    private Integer cost;

    @Expose

    @SerializedName("fullPrice")
    private Integer fullPrice;

    /**
     * Because it is a boxed Boolean, its getter is getIsCompartment rather than an is-prefixed
     * one, and it may return null.
     */
    @Expose

    @SerializedName("isCompartment")
    private Boolean isCompartment;

    /**
     * Read independently of isCompartment; nothing here ties a capacity to a true flag.
     */
    @Expose

    @SerializedName("compartmentCapacity")
    private Integer compartmentCapacity;

    /**
     * Gson parses this nested object into Services and leaves it null when the key is absent, so
     * getServices().getMedia() needs a null check at both levels.
     */
    @Expose

    @SerializedName("services")
    private Services services;

    @Expose

    @SerializedName("companyName")
    private String companyName;

    /**
     * Only the suffix is stored, and no full logo path is built here.
     */
    @Expose

    @SerializedName("logoSuffix")
    private String logoSuffix;

    /**
     * The three offer flags are independent Booleans, each null when absent, so
     * Boolean.TRUE.equals(...) treats an absent flag as false without throwing.
     */
    @Expose

    @SerializedName("hasDiscount")
    private Boolean hasDiscount;

    @Expose

    @SerializedName("isSpecialOffer")
    private Boolean isSpecialOffer;

    @Expose

    @SerializedName("isFadakSpecialOffer")
    private Boolean isFadakSpecialOffer;

    /**
     * Each count pairs with its message field below, and nothing here compares them with a
     * request's passenger numbers.
     */
    @Expose

    @SerializedName("minPassengerCount")
    private Integer minPassengerCount;

    @Expose

    @SerializedName("minLimitationMessage")
    private String minLimitationMessage;

    @Expose

    @SerializedName("maxPassengerCount")
    private Integer maxPassengerCount;

    @Expose

    @SerializedName("maxLimitationMessage")
    private String maxLimitationMessage;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public Integer getProposalId() {
        return proposalId;
    }

    public void setProposalId(Integer proposalId) {
        this.proposalId = proposalId;
    }

    public Integer getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(Integer trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getWagonName() {
        return wagonName;
    }

    public void setWagonName(String wagonName) {
        this.wagonName = wagonName;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public Integer getSeat() {
        return seat;
    }

    public void setSeat(Integer seat) {
        this.seat = seat;
    }

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public Integer getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(Integer fullPrice) {
        this.fullPrice = fullPrice;
    }

    public Boolean getIsCompartment() {
        return isCompartment;
    }

    public void setIsCompartment(Boolean isCompartment) {
        this.isCompartment = isCompartment;
    }

    public Integer getCompartmentCapacity() {
        return compartmentCapacity;
    }

    public void setCompartmentCapacity(Integer compartmentCapacity) {
        this.compartmentCapacity = compartmentCapacity;
    }

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogoSuffix() {
        return logoSuffix;
    }

    public void setLogoSuffix(String logoSuffix) {
        this.logoSuffix = logoSuffix;
    }

    public Boolean getHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(Boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public Boolean getIsSpecialOffer() {
        return isSpecialOffer;
    }

    public void setIsSpecialOffer(Boolean isSpecialOffer) {
        this.isSpecialOffer = isSpecialOffer;
    }

    public Boolean getIsFadakSpecialOffer() {
        return isFadakSpecialOffer;
    }

    public void setIsFadakSpecialOffer(Boolean isFadakSpecialOffer) {
        this.isFadakSpecialOffer = isFadakSpecialOffer;
    }

    public Integer getMinPassengerCount() {
        return minPassengerCount;
    }

    public void setMinPassengerCount(Integer minPassengerCount) {
        this.minPassengerCount = minPassengerCount;
    }

    public String getMinLimitationMessage() {
        return minLimitationMessage;
    }

    public void setMinLimitationMessage(String minLimitationMessage) {
        this.minLimitationMessage = minLimitationMessage;
    }

    public Integer getMaxPassengerCount() {
        return maxPassengerCount;
    }

    public void setMaxPassengerCount(Integer maxPassengerCount) {
        this.maxPassengerCount = maxPassengerCount;
    }

    public String getMaxLimitationMessage() {
        return maxLimitationMessage;
    }

    public void setMaxLimitationMessage(String maxLimitationMessage) {
        this.maxLimitationMessage = maxLimitationMessage;
    }
}
