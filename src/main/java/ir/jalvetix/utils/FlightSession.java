package ir.jalvetix.utils;

import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;

/**
 * The domestic flight booking under way, as its passenger and invoice steps read it: the search,
 * the flights (proposals) chosen for its two legs, kept in SearchSession, and the order made.
 */
public class FlightSession {

    public static DomesticFlightSearchRequestModel getSearchParams() {
        return SearchSession.getFlightSearchRequest();
    }

    public static DomesticFlightAvailable.FlightInfo getDepartureFlight() {
        return SearchSession.getDepartureFlight();
    }

    public static DomesticFlightAvailable.FlightInfo getReturnFlight() {
        return SearchSession.getReturnFlight();
    }

    public static DomesticFlightAvailable.FlightInfo getDepartureProposal() {
        return getDepartureFlight();
    }

    public static DomesticFlightAvailable.FlightInfo getReturnProposal() {
        return getReturnFlight();
    }

    /** The order of the booking, once its invoice is made. */
    public static void setOrderId(String orderId) {
        BookingSession.setOrderId(orderId);
    }
}
