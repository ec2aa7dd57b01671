/*
 * Extends the flight list response with a pinned flag, kept as a plain boolean field that defaults
 * to false.
 */
package ir.jalvetix.internationalflight.model;

import ir.jalvetix.helper.retrofit.model.flight.FlightListResponse;

public class AvailableViewObject extends FlightListResponse {
    private boolean Pined;

    public boolean isPined() {
        return Pined;
    }

    public void setPined(boolean pined) {
        Pined = pined;
    }
}
