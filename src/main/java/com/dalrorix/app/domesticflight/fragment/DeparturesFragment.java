/*
 * Runs the shared timetable page on departure data, so each row names the flight's destination.
 */
package com.dalrorix.app.domesticflight.fragment;

import com.dalrorix.app.domesticflight.enums.TimetableType;

/** The flights leaving the airport. */
public class DeparturesFragment extends TimetableFragment {

    @Override
    protected TimetableType getType() {
        return TimetableType.DEPARTURE;
    }
}
