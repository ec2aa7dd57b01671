/*
 * Gson fills one flight leg from the proposal detail reply. Implementing Serializable lets a leg
 * be put into an Intent or Bundle extra as it is.
 */
package ir.jalvetix.helper.retrofit.response.internationalflight.proposal.detail;

import com.google.gson.annotations.SerializedName;

/**
 * One flight of an international proposal's group.
 */
public class FlightDetail implements java.io.Serializable {

    @SerializedName("airlineCode")
    private String airlineCode;

    @SerializedName("airlineName")
    private String airlineName;

    @SerializedName("flightNumber")
    private String flightNumber;

    /**
     * The departure and arrival times stay unparsed strings exactly as the server sent them;
     * callers format them.
     */
    @SerializedName("departureDateTime")
    private String departureDateTime;

    @SerializedName("arrivalDateTime")
    private String arrivalDateTime;

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }
}
