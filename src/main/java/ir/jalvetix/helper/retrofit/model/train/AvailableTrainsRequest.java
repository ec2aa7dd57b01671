/*
 * Builds the JSON body of a train package search. The caller fills it through setters only, and
 * since there are no getters, its values leave only through Gson serialization under the annotated
 * keys.
 */
package ir.jalvetix.helper.retrofit.model.train;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a train package search.
 */
public class AvailableTrainsRequest {

    @SerializedName("origin")
    private String origin;
    @SerializedName("destination")
    private String destination;
    @SerializedName("departureDate")
    private String departureDate;
    /**
     * For a one-way search this may stay null; under Gson's default settings a null field is left
     * out of the body.
     */
    @SerializedName("returnDate")
    private String returnDate;
    /**
     * Nothing here checks that this equals the sum of the adult, child and infant counts. Each
     * count is set on its own, and an unset one is sent as 0.
     */
    @SerializedName("passengerCount")
    private int passengerCount;
    @SerializedName("adultCount")
    private int adultCount;
    @SerializedName("childCount")
    private int childCount;
    @SerializedName("infantCount")
    private int infantCount;
    @SerializedName("ticketType")
    private String ticketType;
    /**
     * Sent as false unless set, since a primitive cannot be absent.
     */
    @SerializedName("exclusiveCompartment")
    private boolean exclusiveCompartment;

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setInfantCount(int infantCount) {
        this.infantCount = infantCount;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setExclusiveCompartment(boolean exclusiveCompartment) {
        this.exclusiveCompartment = exclusiveCompartment;
    }
}
