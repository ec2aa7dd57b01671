package ir.jalvetix.adapter;

/** Told when an airline of the flight filter is checked or unchecked. */
public interface FilterSelectionListener {
    void onAirlineChecked(String airline, boolean checked);
}
