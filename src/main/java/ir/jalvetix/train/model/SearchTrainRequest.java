/*
 * A plain holder with a getter and a setter for each field and no checks. Every value is kept
 * exactly as given.
 */
package ir.jalvetix.train.model;

/**
 * A domestic train search: the stations (codes and the names shown), the dates (no return date for
 * one way), the passenger count, the ticket type (TrainPassengerKind's value) and whether the whole
 * compartment is wanted.
 */
public class SearchTrainRequest {

    private String origin;
    private String destination;
    private String fromShowName;
    private String toShowName;
    private String departureDate;
    /**
     * This is set separately from isReturn below, and nothing here keeps the two in step.
     */
    private String returnDate;
    /**
     * Kept as a string, not a number, so any parsing of the count is left to whoever reads it.
     */
    private String passengers;
    private String ticketType;
    private boolean isReturn;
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

    public String getFromShowName() {
        return fromShowName;
    }

    public void setFromShowName(String fromShowName) {
        this.fromShowName = fromShowName;
    }

    public String getToShowName() {
        return toShowName;
    }

    public void setToShowName(String toShowName) {
        this.toShowName = toShowName;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getPassengers() {
        return passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public boolean isReturn() {
        return isReturn;
    }

    /**
     * The boolean field isReturn gets the accessors isReturn and setReturn, the usual bean pattern
     * for a boolean property named return.
     */
    public void setReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }

    public boolean isExclusiveCompartment() {
        return exclusiveCompartment;
    }

    public void setExclusiveCompartment(boolean exclusiveCompartment) {
        this.exclusiveCompartment = exclusiveCompartment;
    }
}
