/*
 * Describes one flight proposal group: an internal id, airline, origin and destination, duration,
 * stop count and total stop duration, cabin name, lowest baggage amount, departure and arrival
 * times and a list of FlightDetail entries. Gson binds each field to the camelCase JSON key in its
 * @SerializedName.
 */
package ir.jalvetix.internationalflight.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.response.internationalflight.proposal.detail.FlightDetail;

import java.util.List;

public class InternationalFlightProposalGroup {

    @SerializedName("internalId")
    private String internalId;
    @SerializedName("airlineName")
    private String airlineName;
    @SerializedName("origin")
    private String origin;
    @SerializedName("destination")
    private String destination;
    /**
     * Boxed like numberOfStop and stopDurationTotal, so code that sums or formats these must
     * handle null when keys are missing.
     */
    @SerializedName("durationMin")
    private Integer durationMin;
    @SerializedName("numberOfStop")
    private Integer numberOfStop;
    @NonNull
    @SerializedName("cabinTypeName")
    private String cabinTypeName = "";
    /**
     * Null until parsed or set, so callers must check before iterating.
     */
    @SerializedName("flightDetails")
    private List<FlightDetail> flightDetails = null;
    /**
     * Departure and arrival times stay as raw strings; no date format is parsed or checked here.
     */
    @SerializedName("departureDateTime")
    private String departureDateTime;
    @SerializedName("arrivalDateTime")
    private String arrivalDateTime;
    @SerializedName("stopDurationTotal")
    private Integer stopDurationTotal;
    /**
     * Kept as a String, so the amount is shown or parsed exactly as received.
     */
    @SerializedName("lowestBaggageAmount")
    private String lowestBaggageAmount;

    public String getInternalId() {
        return internalId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Integer getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(Integer durationMin) {
        this.durationMin = durationMin;
    }

    public Integer getNumberOfStop() {
        return numberOfStop;
    }

    public void setNumberOfStop(Integer numberOfStop) {
        this.numberOfStop = numberOfStop;
    }

    @NonNull
    public String getCabinTypeName() {
        return cabinTypeName;
    }

    public void setCabinTypeName(@NonNull String cabinTypeName) {
        this.cabinTypeName = cabinTypeName;
    }

    public List<FlightDetail> getFlightDetails() {
        return flightDetails;
    }

    public void setFlightDetails(List<FlightDetail> flightDetails) {
        this.flightDetails = flightDetails;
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

    public Integer getStopDurationTotal() {
        return stopDurationTotal;
    }

    public void setStopDurationTotal(Integer stopDurationTotal) {
        this.stopDurationTotal = stopDurationTotal;
    }

    public String getLowestBaggageAmount() {
        return lowestBaggageAmount;
    }

    public void setLowestBaggageAmount(String lowestBaggageAmount) {
        this.lowestBaggageAmount = lowestBaggageAmount;
    }
}
