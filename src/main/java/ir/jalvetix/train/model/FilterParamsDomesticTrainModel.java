/*
 * Holds the filter choices for a domestic train search as a Gson-annotated bean: a price range, a
 * time range, compartment and salon flags, and three railway string lists. Every field starts with
 * a default, so a fresh instance means price 0 to 0, time 0 to 23, neither coach type chosen and
 * empty lists. Setters replace fields outright, and getters hand back the live list objects, so a
 * caller that mutates a returned list changes this model's state.
 */
package ir.jalvetix.train.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterParamsDomesticTrainModel {

    /**
     * Boxed Long despite the 0L default, so a setter can store null here and in endPriceRange, and
     * callers unboxing it must allow for that.
     */
    @SerializedName(value = "startPriceRange")
    private Long startPriceRange = 0L;

    @SerializedName(value = "endPriceRange")
    private Long endPriceRange = 0L;

    @SerializedName(value = "startTimeRange")
    private int startTimeRange = 0;

    /**
     * Defaults to 23, so together with startTimeRange at 0 a fresh window covers 0 to 23.
     */
    @SerializedName(value = "endTimeRange")
    private int endTimeRange = 23;

    @SerializedName(value = "compartment")
    private Boolean compartment = false;

    @SerializedName(value = "salon")
    private Boolean salon = false;

    /**
     * Logo and name lists are independent fields; nothing in this class keeps them the same length
     * or aligned by index, nor ties selectedTrainRailway to either.
     */
    @SerializedName(value = "trainRailWayLogo")
    private ArrayList<String> trainRailWayLogo = new ArrayList<>();

    @SerializedName(value = "trainRailWayName")
    private ArrayList<String> trainRailWayName = new ArrayList<>();

    @SerializedName(value = "selectedTrainRailway")
    private ArrayList<String> selectedTrainRailway = new ArrayList<>();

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
}
