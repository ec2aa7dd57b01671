/*
 * Holds a domestic train search filter: price bounds, an hour range, compartment and salon flags,
 * and railway lists. Gson serializes each field under a key equal to its field name. A new
 * instance starts with prices 0 to 0, hours 0 to 23, both flags false and empty lists. The setters
 * store values as given, with no range checks.
 */
package co.belrario.play.train.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterParamsDomesticTrainModel {

    public ArrayList<String> getSelectedTrainRailway() {
        return selectedTrainRailway;
    }

    public void setSelectedTrainRailway(ArrayList<String> selectedTrainRailway) {
        this.selectedTrainRailway = selectedTrainRailway;
    }

    /**
     * The price bounds are boxed Longs, so a setter can store null despite the zero default.
     */
    @SerializedName("startPriceRange")
    private Long startPriceRange = 0l;

    @SerializedName("endPriceRange")
    private Long endPriceRange = 0l;

    @SerializedName("startTimeRange")
    private int startTimeRange = 0;

    /**
     * The hour range defaults to the whole day, 0 through 23; setters do not clamp it.
     */
    @SerializedName("endTimeRange")
    private int endTimeRange = 23;

    /**
     * The Boolean wrappers can hold null through the setters, so callers that unbox getCompartment
     * or getSalon need a non-null value.
     */
    @SerializedName("compartment")
    private Boolean compartment = false;

    @SerializedName("salon")
    private Boolean salon = false;

    /**
     * The getters return these stored lists themselves, so a caller that changes a returned list
     * changes this model; nothing here keeps the logo and name lists the same length.
     */
    @SerializedName("trainRailWayLogo")
    private ArrayList<String> trainRailWayLogo = new ArrayList<>();

    @SerializedName("trainRailWayName")
    private ArrayList<String> trainRailWayName = new ArrayList<>();

    @SerializedName("selectedTrainRailway")
    private ArrayList<String> selectedTrainRailway = new ArrayList<>();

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
