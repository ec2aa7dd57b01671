/*
 * Timetable direction: departure is coded 0 and arrival is coded 1.
 */
package ir.jalvetix.nationalflight.enums;

public enum TimetableType {
    DEPARTURE(0),
    ARRIVAL(1);

    private int value;

    public int getValue() {
        return value;
    }

    TimetableType(int value) {
        this.value = value;
    }
}
