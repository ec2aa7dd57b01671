package ir.jalvetix.nationalflight.manager;

/**
 * The airport picked on the airport list (its IATA code), which the ticket screen's map opens on;
 * null while none is picked.
 */
public class AirportManager {

    private static AirportManager instance;
    private String selectedAirport;

    public static synchronized AirportManager getInstance() {
        if (instance == null)
            instance = new AirportManager();
        return instance;
    }

    public String getSelectedAirport() {
        return selectedAirport;
    }

    public void setSelectedAirport(String airportCode) {
        selectedAirport = airportCode;
    }
}
