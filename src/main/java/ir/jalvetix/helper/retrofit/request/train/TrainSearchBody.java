/*
 * Holds a train search, filled and read through plain getters and setters and written by Gson; it
 * is also typed as FlightRequestParams.
 */
package ir.jalvetix.helper.retrofit.request.train;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.network.FlightRequestParams;

/**
 * A train search: origin and destination station codes, the day (yyyy-MM-dd), the ticket type,
 * the number of passengers and whether a whole compartment is wanted.
 */
public class TrainSearchBody implements FlightRequestParams {

    /**
     * These fields have no annotation, so Gson uses the field names themselves as keys; renaming
     * one changes the body.
     */
    private String origin;
    private String destination;
    private String departureDate;
    private String ticketType;
    /**
     * A primitive, so a count never set is sent as 0.
     */
    private int passengerCount;
    /**
     * The key keeps the is prefix while the field does not, so the body reads
     * isExclusiveCompartment, false when never set.
     */
    @SerializedName("isExclusiveCompartment")
    private boolean exclusiveCompartment;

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

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public boolean isExclusiveCompartment() {
        return exclusiveCompartment;
    }

    public void setExclusiveCompartment(boolean exclusiveCompartment) {
        this.exclusiveCompartment = exclusiveCompartment;
    }
}
