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

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
}
