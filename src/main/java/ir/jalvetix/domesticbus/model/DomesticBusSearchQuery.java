package ir.jalvetix.domesticbus.model;

/**
 * A domestic bus search: the two cities (ids and the names shown) and the travel date (yyyy-MM-dd);
 * the return date stays empty for a one-way trip.
 */
public class DomesticBusSearchQuery {

    private String origin;
    private String destination;
    private String originName;
    private String destinationName;
    private String departureDate;
    private String returnDate = "";
    private boolean visaRequired;
    private String requestId;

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

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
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

    /** Whether the search has a return date. */
    public boolean isTwoWay() {
        return returnDate != null && !returnDate.isEmpty();
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    /** Whether the trip needs a visa: a city of either end is abroad (its flag is set). */
    public boolean isVisaRequired() {
        return visaRequired;
    }

    public void setVisaRequired(boolean visaRequired) {
        this.visaRequired = visaRequired;
    }

    /** The id the server gave the search, which the bus's refund rules are asked with. */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
