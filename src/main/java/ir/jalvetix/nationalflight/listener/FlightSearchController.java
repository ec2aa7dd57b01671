package ir.jalvetix.nationalflight.listener;

/**
 * The domestic flight search page, told to show the search again after it was changed from outside
 * (by the voice search).
 */
public interface FlightSearchController {

    void refresh();
}
