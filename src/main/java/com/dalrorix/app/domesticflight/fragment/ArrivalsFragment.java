package com.dalrorix.app.domesticflight.fragment;

import com.dalrorix.app.domesticflight.enums.TimetableType;

/** The flights arriving at the airport. */
public class ArrivalsFragment extends TimetableFragment {

    @Override
    protected TimetableType getType() {
        return TimetableType.ARRIVAL;
    }
}
