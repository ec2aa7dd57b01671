/*
 * Two timetable directions, DEPARTURE and ARRIVAL, exposed as int codes 0 and 1.
 */
package com.dalrorix.app.domesticflight.repository.enums;

public enum TimetableType {

    DEPARTURE(0),
    ARRIVAL(1);

    private int value;

    TimetableType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
