/*
 * Describes one departing train offer as delivered in JSON: times, train and wagon, route names,
 * operator, prices, capacity, services and passenger limits. Each field carries @Expose and a
 * @SerializedName equal to its JSON key, so Gson maps it whether or not it is set to honour only
 * exposed fields. All numeric and flag fields are boxed, so any key missing from the payload
 * leaves null, and callers unboxing them must check first. The class holds no logic of its own;
 * Departing extends it with client-side state.
 */
package ir.jalvetix.train.model.available.availabledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTODeparting {

    /**
     * The JSON key $id is stored unchanged; a dollar sign is legal in a Java identifier, which is
     * why the accessors are named get$id and set$id.
     */
    @Expose
    @SerializedName(value = "$id")
    private String $id;

    @SerializedName(value = "seat")
    @Expose
    private Integer seat;

    /**
     * Departure and arrival times are kept as raw strings; no parsing, time zone handling or
     * format check happens in this class.
     */
    @SerializedName(value = "departureDateTime")
    @Expose
    private String departureDateTime;

    @SerializedName(value = "arrivalDateTime")
    @Expose
    private String arrivalDateTime;

    @SerializedName(value = "trainNumber")
    @Expose
    private Integer trainNumber;

    @SerializedName(value = "wagonName")
    @Expose
    private String wagonName;

    @SerializedName(value = "originName")
    @Expose
    private String originName;

    @SerializedName(value = "destinationName")
    @Expose
    private String destinationName;

    @SerializedName(value = "companyName")
    @Expose
    private String companyName;

    @SerializedName(value = "logoSuffix")
    @Expose
    private String logoSuffix;

    @SerializedName(value = "proposalId")
    @Expose
    private Integer proposalId;

    /**
     * cost and fullPrice are filled independently from their own keys; this class derives neither
     * from the other.
     */
    @SerializedName(value = "cost")
    @Expose
    private Integer cost;

    @SerializedName(value = "fullPrice")
    @Expose
    private Integer fullPrice;

    /**
     * A raw Integer rather than the CompartmentCapacity enum, so comparing it means matching
     * against getValue(), e.g. 6 for SixSeaterCoupe or 4 for FourSeaterCoupe.
     */
    @SerializedName(value = "compartmentCapacity")
    @Expose
    private Integer compartmentCapacity;

    /**
     * A nested object that is null when the key is absent, so reading getServices().getMedia()
     * needs a null check on the services object first.
     */
    @SerializedName(value = "services")
    @Expose
    private Services services;

    @SerializedName(value = "isCompartment")
    @Expose
    private Boolean isCompartment;

    @SerializedName(value = "hasDiscount")
    @Expose
    private Boolean hasDiscount;

    @SerializedName(value = "isSpecialOffer")
    @Expose
    private Boolean isSpecialOffer;

    @SerializedName(value = "isFadakSpecialOffer")
    @Expose
    private Boolean isFadakSpecialOffer;

    /**
     * Minimum and maximum counts each come paired with a message string; the four fields are
     * independent, and nothing here checks that min is at most max or that a message accompanies
     * its limit.
     */
    @SerializedName(value = "minPassengerCount")
    @Expose
    private Integer minPassengerCount;

    @SerializedName(value = "minLimitationMessage")
    @Expose
    private String minLimitationMessage;

    @SerializedName(value = "maxPassengerCount")
    @Expose
    private Integer maxPassengerCount;

    @SerializedName(value = "maxLimitationMessage")
    @Expose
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
