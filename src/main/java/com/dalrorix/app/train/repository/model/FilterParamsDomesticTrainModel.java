/*
 * Carries the filter settings for domestic train results: price and time bounds, compartment and
 * salon switches, and railway name, logo and selected-railway lists. It can be passed between
 * Android components as a Parcel, where the constructor that reads a Parcel must take fields in
 * the exact order writeToParcel writes them. clone gives a shallow copy, so the three lists stay
 * shared with the original.
 */
package com.dalrorix.app.train.repository.model;

import ac.a_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

import lombok.SneakyThrows;

@Keep
public class FilterParamsDomesticTrainModel implements Parcelable, Cloneable {
    @a_2("startPrice")
    private Long startPriceRange = 0L;

    @a_2("endPrice")
    private Long endPriceRange = 0L;

    @a_2("startTime")
    private int startTimeRange = 0;

    /**
     * The default time window runs from 0 to 23, and both prices default to 0.
     */
    @a_2("endTime")
    private int endTimeRange = 23;

    @a_2("compartment")
    private Boolean compartment = false;

    @a_2("salon")
    private Boolean salon = false;

    @a_2("trainRailWayLogo")
    private ArrayList<String> trainRailWayLogo = new ArrayList<>();

    @a_2("trainRailWayName")
    private ArrayList<String> trainRailWayName = new ArrayList<>();

    @a_2("railways")
    private ArrayList<String> selectedTrainRailway = new ArrayList<>();

    public FilterParamsDomesticTrainModel() {
    }

    /**
     * Reads in the same order writeToParcel wrote: two prices, two times, the two flags, then the
     * three lists; a new field has to go at the same position in both.
     */
    public FilterParamsDomesticTrainModel(Parcel in) {

        // readValue is paired with writeValue so that a null Long or Boolean comes back as null
        // instead of failing on unboxing.
        this.startPriceRange = (Long) in.readValue(Long.class.getClassLoader());
        this.endPriceRange = (Long) in.readValue(Long.class.getClassLoader());
        // Time bounds are primitive ints, so they travel through writeInt and readInt and can
        // never be null.
        this.startTimeRange = in.readInt();
        this.endTimeRange = in.readInt();
        this.compartment = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.salon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.trainRailWayLogo = in.createStringArrayList();
        this.trainRailWayName = in.createStringArrayList();
        this.selectedTrainRailway = in.createStringArrayList();
    }

    public Boolean getCompartment() {
        return compartment;
    }

    public Long getEndPriceRange() {
        return endPriceRange;
    }

    public int getEndTimeRange() {
        return endTimeRange;
    }

    public Boolean getSalon() {
        return salon;
    }

    public ArrayList<String> getSelectedTrainRailway() {
        return selectedTrainRailway;
    }

    public Long getStartPriceRange() {
        return startPriceRange;
    }

    public int getStartTimeRange() {
        return startTimeRange;
    }

    public ArrayList<String> getTrainRailWayLogo() {
        return trainRailWayLogo;
    }

    public ArrayList<String> getTrainRailWayName() {
        return trainRailWayName;
    }

    public void setCompartment(Boolean compartment) {
        this.compartment = compartment;
    }

    public void setEndPriceRange(Long endPriceRange) {
        this.endPriceRange = endPriceRange;
    }

    public void setEndTimeRange(int endTimeRange) {
        this.endTimeRange = endTimeRange;
    }

    public void setSalon(Boolean salon) {
        this.salon = salon;
    }

    public void setSelectedTrainRailway(ArrayList<String> selectedTrainRailway) {
        this.selectedTrainRailway = selectedTrainRailway;
    }

    public void setStartPriceRange(Long startPriceRange) {
        this.startPriceRange = startPriceRange;
    }

    public void setStartTimeRange(int startTimeRange) {
        this.startTimeRange = startTimeRange;
    }

    public void setTrainRailWayLogo(ArrayList<String> trainRailWayLogo) {
        this.trainRailWayLogo = trainRailWayLogo;
    }

    public void setTrainRailWayName(ArrayList<String> trainRailWayName) {
        this.trainRailWayName = trainRailWayName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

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

    @SneakyThrows
    @Override
    public FilterParamsDomesticTrainModel clone() {
        return (FilterParamsDomesticTrainModel) super.clone();
    }

    /**
     * Android uses this to rebuild instances and arrays of this class from a Parcel.
     */
    public static final Creator<FilterParamsDomesticTrainModel> CREATOR = new Creator<FilterParamsDomesticTrainModel>() {
        @Override
        public FilterParamsDomesticTrainModel createFromParcel(Parcel in) {
            return new FilterParamsDomesticTrainModel(in);
        }

        @Override
        public FilterParamsDomesticTrainModel[] newArray(int size) {
            return new FilterParamsDomesticTrainModel[size];
        }
    };
}
