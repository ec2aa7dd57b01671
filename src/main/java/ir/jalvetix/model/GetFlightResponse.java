package ir.jalvetix.model;

import java.util.List;

/**
 * Plain holder for a flight-search reply: two count strings and the list of AvailableFlight
 * entries.
 */
public class GetFlightResponse {

    private String FaranegarAvailableCount;
    private String FaranegarShown;
    private List<AvailableFlight> AvailableFlights ;

    public List<AvailableFlight> getAvailableFlights() {
        return AvailableFlights;
    }

    public void setAvailableFlights(List<AvailableFlight> availableFlights) {
        // Stores the caller's list reference, so later changes to that list show through the
        // getter. The list is null until set.
        this.AvailableFlights = availableFlights;
    }

    public String getFaranegarAvailableCount() {
        return FaranegarAvailableCount;
    }

    public void setFaranegarAvailableCount(String faranegarAvailableCount) {
        FaranegarAvailableCount = faranegarAvailableCount;
    }

    public String getFaranegarShown() {
        return FaranegarShown;
    }

    public void setFaranegarShown(String faranegarShown) {
        FaranegarShown = faranegarShown;
    }
}
