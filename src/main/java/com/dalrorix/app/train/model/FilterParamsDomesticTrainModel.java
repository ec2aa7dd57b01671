/*
 * Holds a price pair, an hour-style start and end pair, two Boolean flags and three string lists,
 * named for JSON by Gson's @SerializedName and moved between Android components as a Parcelable.
 * Values come in through setters or Gson and go out through getters. They cross component
 * boundaries through writeToParcel and the Parcel constructor, which must read fields in exactly
 * the order they were written.
 */
package com.dalrorix.app.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterParamsDomesticTrainModel implements Parcelable {

    @SerializedName("startPrice")
    private Long startPriceRange = 0L;

    /**
     * Initialized from startPriceRange, which is already 0L because field initializers run in
     * declaration order, so a new instance has the price range 0 to 0.
     */
    @SerializedName("endPrice")
    private Long endPriceRange = startPriceRange;

    @SerializedName("startTime")
    private int startTimeRange = 0;

    /**
     * With startTimeRange at 0 this gives a default span of 0 to 23; no setter checks that start
     * stays at or below end.
     */
    @SerializedName("endTime")
    private int endTimeRange = 23;

    /**
     * Boxed Booleans default to false, but the setters accept null, and writeValue and readValue
     * carry null through a parcel unchanged.
     */
    @SerializedName("compartment")
    private Boolean compartment = false;

    @SerializedName("salon")
    private Boolean salon = false;

    /**
     * Lists start empty, yet setters may store null; writeStringList then writes a null marker and
     * createStringArrayList returns null again.
     */
    @SerializedName("trainRailWayLogo")
    private ArrayList<String> trainRailWayLogo = new ArrayList<>();

    @SerializedName("trainRailWayName")
    private ArrayList<String> trainRailWayName = new ArrayList<>();

    @SerializedName("railways")
    private ArrayList<String> selectedTrainRailway = new ArrayList<>();

    /**
     * Gson uses this no-arg constructor, so keys missing from the JSON keep the defaults above.
     */
    public FilterParamsDomesticTrainModel() {
    }

    /**
     * Returns the stored list itself, so a caller that adds to or clears it changes this model.
     */
    public ArrayList<String> getSelectedTrainRailway() {
        return selectedTrainRailway;
    }

    public void setSelectedTrainRailway(ArrayList<String> selectedTrainRailway) {
        this.selectedTrainRailway = selectedTrainRailway;
    }

    public ArrayList<String> getTrainRailWayLogo() {
        return trainRailWayLogo;
    }

    public void setTrainRailWayLogo(ArrayList<String> trainRailWayLogo) {
        this.trainRailWayLogo = trainRailWayLogo;
    }

    public ArrayList<String> getTrainRailWayName() {
        return trainRailWayName;
    }

    public void setTrainRailWayName(ArrayList<String> trainRailWayName) {
        this.trainRailWayName = trainRailWayName;
    }

    public Boolean getCompartment() {
        return compartment;
    }

    public Boolean getSalon() {
        return salon;
    }

    public void setCompartment(Boolean compartment) {
        this.compartment = compartment;
    }

    public void setSalon(Boolean salon) {
        this.salon = salon;
    }

    public Long getStartPriceRange() {
        return startPriceRange;
    }

    public void setStartPriceRange(Long startPriceRange) {
        this.startPriceRange = startPriceRange;
    }

    public Long getEndPriceRange() {
        return endPriceRange;
    }

    public void setEndPriceRange(Long endPriceRange) {
        this.endPriceRange = endPriceRange;
    }

    public int getStartTimeRange() {
        return startTimeRange;
    }

    public void setStartTimeRange(int startTimeRange) {
        this.startTimeRange = startTimeRange;
    }

    public int getEndTimeRange() {
        return endTimeRange;
    }

    public void setEndTimeRange(int endTimeRange) {
        this.endTimeRange = endTimeRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Boxed fields go through writeValue so that null survives, while the primitive ints use
     * writeInt. Any change to this order needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.startPriceRange);
        dest.writeValue(this.endPriceRange);
        dest.writeInt(this.startTimeRange);
        dest.writeInt(this.endTimeRange);
        dest.writeValue(this.compartment);
        dest.writeValue(this.salon);
        dest.writeStringList(this.trainRailWayLogo);
        dest.writeStringList(this.trainRailWayName);
        dest.writeStringList(this.selectedTrainRailway);
    }

    protected FilterParamsDomesticTrainModel(Parcel in) {
        this.startPriceRange = (Long) in.readValue(Long.class.getClassLoader());
        this.endPriceRange = (Long) in.readValue(Long.class.getClassLoader());
        this.startTimeRange = in.readInt();
        this.endTimeRange = in.readInt();
        this.compartment = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.salon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.trainRailWayLogo = in.createStringArrayList();
        this.trainRailWayName = in.createStringArrayList();
        this.selectedTrainRailway = in.createStringArrayList();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances, and it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<FilterParamsDomesticTrainModel> CREATOR = new Parcelable.Creator<FilterParamsDomesticTrainModel>() {
        @Override
        public FilterParamsDomesticTrainModel createFromParcel(Parcel source) {
            return new FilterParamsDomesticTrainModel(source);
        }

        @Override
        public FilterParamsDomesticTrainModel[] newArray(int size) {
            return new FilterParamsDomesticTrainModel[size];
        }
    };
}
