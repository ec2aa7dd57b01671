/*
 * Holds the fields of a train search, which Gson writes out under the JSON names given. It has
 * setters only, because here it is only built and sent, never read back.
 */
package ir.jalvetix.train.model;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a train search: route, dates, passengers, ticket type and exclusive compartment.
 */
public class DomesticTrainSearchRequestBody {

    /**
     * The string fields stay null until set, and Gson by default leaves null fields out of the
     * JSON.
     */
    @SerializedName("origin")
    private String origin;
    @SerializedName("destination")
    private String destination;
    @SerializedName("departureDate")
    private String departureDate;
    @SerializedName("returnDate")
    private String returnDate;
    @SerializedName("ticketType")
    private String ticketType;
    /**
     * This is a primitive, so it is sent as false when never set. The passenger count below is
     * likewise sent as zero.
     */
    @SerializedName("isExclusiveCompartment")
    private boolean isExclusiveCompartment;
    @SerializedName("passengerCount")
    private int passengerCount;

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

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setIsExclusiveCompartment(boolean isExclusiveCompartment) {
        this.isExclusiveCompartment = isExclusiveCompartment;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }
}
