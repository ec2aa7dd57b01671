/*
 * Tab kinds whose values run from 4 down to 0, so getValue() equals 4 minus ordinal().
 */
package ir.jalvetix.global.enums;

public enum  ViewPagerType {
    NationalFlight(4),
    InternationalFlight(3),
    Hotel(2),
    Train(1),
    Bus(0);

    private int value;

    ViewPagerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
