/*
 * Holds a flight search result: a list of AvailableFlight entries plus two values kept as strings.
 * The getters and setters hand the same objects in and out without copying.
 */
package ir.jalvetix.nationalflight.model;

import java.util.List;

public class GetFlightResponse {

    /**
     * Stays null until it is set or parsed, so a reader must handle null as well as an empty list.
     */
    private List<AvailableFlight> AvailableFlights;
    /**
     * Held as a String, so any numeric use needs a parse first.
     */
    private String FaranegarAvailableCount;
    private String FaranegarShown;

    /**
     *
     * @return
     * The AvailableFlights
     */
    public List<AvailableFlight> getAvailableFlights() {
        return AvailableFlights;
    }

    /**
     *
     * @param availableFlights
     * The AvailableFlights
     */
    public void setAvailableFlights(List<AvailableFlight> availableFlights) {
        this.AvailableFlights = availableFlights;
    }

    /**
     *
     * @return
     * The FaranegarAvailableCount
     */
    public String getFaranegarAvailableCount() {
        return FaranegarAvailableCount;
    }

    /**
     *
     * @param faranegarAvailableCount
     * The FaranegarAvailableCount
     */
    public void setFaranegarAvailableCount(String faranegarAvailableCount) {
        this.FaranegarAvailableCount = faranegarAvailableCount;
    }

    /**
     *
     * @return
     * The FaranegarShown
     */
    public String getFaranegarShown() {
        return FaranegarShown;
    }

    /**
     *
     * @param faranegarShown
     * The FaranegarShown
     */
    public void setFaranegarShown(String faranegarShown) {
        this.FaranegarShown = faranegarShown;
    }

}
