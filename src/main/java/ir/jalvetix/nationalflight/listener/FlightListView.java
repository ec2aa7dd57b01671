package ir.jalvetix.nationalflight.listener;

/** The flight list, told that a flight was chosen on a detail screen (of the return leg or not). */
public interface FlightListView {

    void onFlightSelected(boolean isReturn);
}
