package ir.jalvetix.widget;

import android.view.View;

/** Told when a flight of a list is picked for a closer look (a long press on its row). */
public interface FlightSelectListener {

    void flightSelected(int position, int id, View view);
}
