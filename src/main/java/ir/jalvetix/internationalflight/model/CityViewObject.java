/*
 * Adds to CityModel a list of popular airports that starts empty rather than null, so it can be
 * iterated before any setter runs; the setter replaces the list reference, and passing null stores
 * null.
 */
package ir.jalvetix.internationalflight.model;

import java.util.ArrayList;

public class CityViewObject extends CityModel {
    private ArrayList<ResultItem> popularAirport = new ArrayList<>();

    public ArrayList<ResultItem> getPopularAirport() {
        return popularAirport;
    }

    public void setPopularAirport(ArrayList<ResultItem> popularAirport) {
        this.popularAirport = popularAirport;
    }
}
