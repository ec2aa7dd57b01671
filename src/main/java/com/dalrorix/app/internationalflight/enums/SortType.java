/*
 * Sort orders for flight results, each mapped to a fixed integer code from 0 to 5 that getValue
 * returns.
 */
package com.dalrorix.app.internationalflight.enums;

public enum SortType {
    Default(0)
    , DescendDurationTime(1)
    , DescendPrice(2)
    , AscendPrice(3)
    , DescendDepartureTime(4)
    , DescendReturnTime(5);

    private int value;

    SortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
