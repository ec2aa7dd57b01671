package com.dalrorix.app.widget;

import com.dalrorix.app.domesticflight.model.CheapestFlight;

/** Told which day of the cheapest-fare strip was tapped, and where it stands. */
public interface CheapestItemListener {
    void onCheapestClick(int index, CheapestFlight.Result item);
}
