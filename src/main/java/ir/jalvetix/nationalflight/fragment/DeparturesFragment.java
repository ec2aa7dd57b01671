/*
 * Reuses TimetableFragment whole and overrides only getType, which returns DEPARTURE.
 */
package ir.jalvetix.nationalflight.fragment;

import ir.jalvetix.nationalflight.enums.TimetableType;

/** The flights leaving the airport. */
public class DeparturesFragment extends TimetableFragment {

    @Override
    protected TimetableType getType() {
        return TimetableType.DEPARTURE;
    }
}
