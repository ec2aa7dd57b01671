/*
 * Timetable direction, departure or arrival, coded 0 and 1.
 */
package com.dalrorix.app.domesticflight.enums;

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
