/*
 * Models one train seat offer as Gson reads it from JSON and as it passes between Android
 * components in a Parcel. Gson fills the fields by their @SerializedName keys. The Parcel
 * constructor and writeToParcel move the fields in one fixed order, and CREATOR links the two so
 * the platform can rebuild an instance together with its nested services, discount badge and badge
 * list. Some fields have two getter and setter names that reach the same field, so either name
 * reads or changes the same value.
 */
package com.dalrorix.app.helper.restapi.trainservice.available.data;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


import androidx.annotation.Keep;

import com.dalrorix.app.global.model.AvailableBaseModel;
import com.dalrorix.app.train.plp.domain.model.TrainBadgeModel;
import com.dalrorix.app.train.plp.domain.model.TrainDiscountBadgeModel;

import java.util.List;

@Keep
public class TrainAvailableDeparting extends TrainAvailableBase implements AvailableBaseModel {

    @SerializedName("originName")
    private String originName;

    @SerializedName("destinationName")
    private String destinationName;

    /**
     * Boxed like the other Integer and Boolean fields, so null survives both JSON parsing and the
     * writeValue/readValue round trip.
     */
    @SerializedName("proposalId")
    private Long proposalId;

    @SerializedName("trainNumber")
    private Integer trainNumber;

    @SerializedName("wagonName")
    private String wagonName;

    @SerializedName("wagonClass")
    private String wagonClass;

    @SerializedName("departureDateTime")
    private String departureDateTime;

    @SerializedName("arrivalDateTime")
    private String arrivalDateTime;

    @SerializedName("seat")
    private Integer seat;

    /**
     * A primitive long, so a missing "cost" key leaves 0 rather than null, and it is parceled with
     * writeLong without any null marker.
     */
    @SerializedName("cost")
    private long cost;

    /**
     * Stored separately from cost, and no code here enforces any relation between the two.
     */
    @SerializedName("fullPrice")
    private long fullPrice;

    @SerializedName("isCompartment")
    private Boolean isCompartment;

    @SerializedName("compartmentCapacity")
    private Integer compartmentCapacity;

    /**
     * The JSON key "services" differs from the field name. getServices and
     * getTrainAvailableServices both return this field.
     */
    @SerializedName("services")
    private TrainAvailableServices trainAvailableServices;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("logoSuffix")
    private String logoSuffix;

    @SerializedName("hasDiscount")
    private Boolean hasDiscount;

    @SerializedName("isSpecialOffer")
    private Boolean isSpecialOffer;

    /**
     * A separate flag from isSpecialOffer. getFadakSpecialOffer and getIsFadakSpecialOffer both
     * read it.
     */
    @SerializedName("isFadakSpecialOffer")
    private Boolean isFadakSpecialOffer;

    /**
     * Stored as received. Nothing here compares the min and max counts with each other or with
     * searchedPassengerCount.
     */
    @SerializedName("minPassengerCount")
    private Integer minPassengerCount;

    @SerializedName("minLimitationMessage")
    private String minLimitationMessage;

    @SerializedName("maxPassengerCount")
    private Integer maxPassengerCount;

    @SerializedName("maxLimitationMessage")
    private String maxLimitationMessage;

    /**
     * The null initializer leaves this list null, not empty, when the key is absent, and the
     * parcel round trip keeps that null.
     */
    @SerializedName("foodOfferTexts")
    private List<String> foodOfferTexts = null;

    @SerializedName("specialOfferTexts")
    private List<String> specialOfferTexts = null;

    @SerializedName("hasFoodOffer")
    private Boolean hasFoodOffer;

    /**
     * A primitive, so an absent key yields 0.
     */
    @SerializedName("searchedPassengerCount")
    private int searchedPassengerCount;

    /**
     * A primitive boolean, so an absent key yields false. In a Parcel it travels as a single byte.
     */
    @SerializedName("isExclusiveCompartment")
    private boolean isExclusiveCompartment;

    @SerializedName("nonRefundable")
    private Boolean nonRefundable;

    /**
     * A nested Parcelable, written and read with writeParcelable and readParcelable.
     */
    @SerializedName("discountBadge")
    private TrainDiscountBadgeModel discountBadge;

    /**
     * Has no initializer, but is still null when the JSON lacks "badges".
     */
    @SerializedName("badges")
    private List<TrainBadgeModel> badges;

    /**
     * Used by Gson and for direct construction. super() runs the no-arg constructor of
     * TrainAvailableBase.
     */
    public TrainAvailableDeparting() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method without the other shifts every later read. For example,
     * swapping cost and fullPrice in only one method would silently swap the two prices, because
     * both are longs.
     */
    public TrainAvailableDeparting(Parcel in) {
        originName = in.readString();
        destinationName = in.readString();
        // readValue reads back the type tag that writeValue stored, then the value, and returns
        // null for a written null. The cast restores Long.
        proposalId = (Long) in.readValue(Long.class.getClassLoader());
        trainNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        wagonName = in.readString();
        wagonClass = in.readString();
        departureDateTime = in.readString();
        arrivalDateTime = in.readString();
        seat = (Integer) in.readValue(Integer.class.getClassLoader());
        // Matches writeLong, with no null tag.
        cost = in.readLong();
        fullPrice = in.readLong();
        isCompartment = (Boolean) in.readValue(Boolean.class.getClassLoader());
        compartmentCapacity = (Integer) in.readValue(Integer.class.getClassLoader());
        // Uses the class loader of TrainAvailableServices to find its CREATOR, and returns null
        // when null was written.
        trainAvailableServices = in.readParcelable(TrainAvailableServices.class.getClassLoader());
        companyName = in.readString();
        logoSuffix = in.readString();
        hasDiscount = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isSpecialOffer = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isFadakSpecialOffer = (Boolean) in.readValue(Boolean.class.getClassLoader());
        minPassengerCount = (Integer) in.readValue(Integer.class.getClassLoader());
        minLimitationMessage = in.readString();
        maxPassengerCount = (Integer) in.readValue(Integer.class.getClassLoader());
        maxLimitationMessage = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so null lists
        // round-trip as null rather than empty.
        foodOfferTexts = in.createStringArrayList();
        specialOfferTexts = in.createStringArrayList();
        hasFoodOffer = (Boolean) in.readValue(Boolean.class.getClassLoader());
        searchedPassengerCount = in.readInt();
        // Any nonzero byte gives true, which mirrors the 1 or 0 that writeToParcel writes.
        isExclusiveCompartment = in.readByte() != 0;
        nonRefundable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        discountBadge = in.readParcelable(TrainDiscountBadgeModel.class.getClassLoader());
        // Builds each element with TrainBadgeModel.CREATOR because writeTypedList stores no class
        // names.
        badges = in.createTypedArrayList(TrainBadgeModel.CREATOR);
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public List<TrainBadgeModel> getBadges() {
        return badges;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Returns the same field as getIsCompartment. The setters setCompartment and setIsCompartment
     * also share it.
     */
    public Boolean getCompartment() {
        return isCompartment;
    }

    public Integer getCompartmentCapacity() {
        return compartmentCapacity;
    }

    /**
     * Returns 0 when the JSON had no "cost".
     */
    public long getCost() {
        return cost;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public TrainDiscountBadgeModel getDiscountBadge() {
        return discountBadge;
    }

    public Boolean getFadakSpecialOffer() {
        return isFadakSpecialOffer;
    }

    public List<String> getFoodOfferTexts() {
        return foodOfferTexts;
    }

    public long getFullPrice() {
        return fullPrice;
    }

    public Boolean getHasDiscount() {
        return hasDiscount;
    }

    public Boolean getHasFoodOffer() {
        return hasFoodOffer;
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

    /**
     * A null suffix becomes an empty string, so string concatenation by callers never yields the
     * literal text "null".
     */
    public String getLogoSuffix() {
        return logoSuffix == null ? "" : logoSuffix;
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

    public Boolean getNonRefundable() {
        return nonRefundable;
    }

    public String getOriginName() {
        return originName;
    }

    public Long getProposalId() {
        return proposalId;
    }

    public int getSearchedPassengerCount() {
        return searchedPassengerCount;
    }

    public Integer getSeat() {
        return seat;
    }

    /**
     * The same field as getTrainAvailableServices.
     */
    public TrainAvailableServices getServices() {
        return trainAvailableServices;
    }

    public Boolean getSpecialOffer() {
        return isSpecialOffer;
    }

    public List<String> getSpecialOfferTexts() {
        return specialOfferTexts;
    }

    public TrainAvailableServices getTrainAvailableServices() {
        return trainAvailableServices;
    }

    public Integer getTrainNumber() {
        return trainNumber;
    }

    public String getWagonClass() {
        return wagonClass;
    }

    public String getWagonName() {
        return wagonName;
    }

    public boolean isExclusiveCompartment() {
        return isExclusiveCompartment;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public void setBadges(List<TrainBadgeModel> badges) {
        this.badges = badges;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Writes the same field as setIsCompartment.
     */
    public void setCompartment(Boolean compartment) {
        isCompartment = compartment;
    }

    public void setCompartmentCapacity(Integer compartmentCapacity) {
        this.compartmentCapacity = compartmentCapacity;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDiscountBadge(TrainDiscountBadgeModel discountBadge) {
        this.discountBadge = discountBadge;
    }

    /**
     * Sets the primitive flag, which writeToParcel stores as one byte.
     */
    public void setExclusiveCompartment(boolean exclusiveCompartment) {
        isExclusiveCompartment = exclusiveCompartment;
    }

    public void setFadakSpecialOffer(Boolean fadakSpecialOffer) {
        isFadakSpecialOffer = fadakSpecialOffer;
    }

    public void setFoodOfferTexts(List<String> foodOfferTexts) {
        this.foodOfferTexts = foodOfferTexts;
    }

    public void setFullPrice(long fullPrice) {
        this.fullPrice = fullPrice;
    }

    public void setHasDiscount(Boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public void setHasFoodOffer(Boolean hasFoodOffer) {
        this.hasFoodOffer = hasFoodOffer;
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

    public void setNonRefundable(Boolean nonRefundable) {
        this.nonRefundable = nonRefundable;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setProposalId(Long proposalId) {
        this.proposalId = proposalId;
    }

    public void setSearchedPassengerCount(int searchedPassengerCount) {
        this.searchedPassengerCount = searchedPassengerCount;
    }

    public void setSeat(Integer seat) {
        this.seat = seat;
    }

    /**
     * Writes the same field as setTrainAvailableServices.
     */
    public void setServices(TrainAvailableServices services) {
        this.trainAvailableServices = services;
    }

    public void setSpecialOffer(Boolean specialOffer) {
        isSpecialOffer = specialOffer;
    }

    public void setSpecialOfferTexts(List<String> specialOfferTexts) {
        this.specialOfferTexts = specialOfferTexts;
    }

    public void setTrainAvailableServices(TrainAvailableServices trainAvailableServices) {
        this.trainAvailableServices = trainAvailableServices;
    }

    public void setTrainNumber(Integer trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setWagonClass(String wagonClass) {
        this.wagonClass = wagonClass;
    }

    public void setWagonName(String wagonName) {
        this.wagonName = wagonName;
    }

    /**
     * The platform finds this static field by name to rebuild instances. createFromParcel hands
     * off to the Parcel constructor, and newArray returns an array of the given size filled with
     * nulls.
     */
    public static final Parcelable.Creator<TrainAvailableDeparting> CREATOR = new Parcelable.Creator<TrainAvailableDeparting>() {
        @Override
        public TrainAvailableDeparting createFromParcel(Parcel in) {
            return new TrainAvailableDeparting(in);
        }

        @Override
        public TrainAvailableDeparting[] newArray(int size) {
            return new TrainAvailableDeparting[size];
        }
    };

    /**
     * Returns 0, since no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order that the Parcel constructor reads them. Boxed values go
     * through writeValue so nulls survive, and primitives through writeLong, writeInt and
     * writeByte. The flags i are passed on to the nested writeParcelable calls.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(originName);
        parcel.writeString(destinationName);
        parcel.writeValue(proposalId);
        parcel.writeValue(trainNumber);
        parcel.writeString(wagonName);
        parcel.writeString(wagonClass);
        parcel.writeString(departureDateTime);
        parcel.writeString(arrivalDateTime);
        parcel.writeValue(seat);
        parcel.writeLong(cost);
        parcel.writeLong(fullPrice);
        parcel.writeValue(isCompartment);
        parcel.writeValue(compartmentCapacity);
        // Writes the class name and then the object's own contents, or a null marker.
        parcel.writeParcelable(trainAvailableServices, i);
        parcel.writeString(companyName);
        parcel.writeString(logoSuffix);
        parcel.writeValue(hasDiscount);
        parcel.writeValue(isSpecialOffer);
        parcel.writeValue(isFadakSpecialOffer);
        parcel.writeValue(minPassengerCount);
        parcel.writeString(minLimitationMessage);
        parcel.writeValue(maxPassengerCount);
        parcel.writeString(maxLimitationMessage);
        // A null list is stored as a marker that createStringArrayList turns back into null.
        parcel.writeStringList(foodOfferTexts);
        parcel.writeStringList(specialOfferTexts);
        parcel.writeValue(hasFoodOffer);
        parcel.writeInt(searchedPassengerCount);
        // Stores true as 1 and false as 0.
        parcel.writeByte((byte) (isExclusiveCompartment ? 1 : 0));
        parcel.writeValue(nonRefundable);
        parcel.writeParcelable(discountBadge, i);
        // Writes each badge without its class name, so the reader must use the matching
        // TrainBadgeModel.CREATOR.
        parcel.writeTypedList(badges);
    }
}
