package ir.jalvetix.nationalflight.fragment;

import ir.jalvetix.nationalflight.enums.TimetableType;

/** The flights arriving at the airport. */
public class ArrivalsFragment extends TimetableFragment {

    @Override
    protected TimetableType getType() {
        return TimetableType.ARRIVAL;
    }
}
