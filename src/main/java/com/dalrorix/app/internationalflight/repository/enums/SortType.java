/*
 * Result sort orders with int codes 0 to 5 that equal each constant's ordinal; getValue returns
 * the code.
 */
package com.dalrorix.app.internationalflight.repository.enums;

public enum SortType {

    Default(0),
    DescendDurationTime(1),
    DescendPrice(2),
    AscendPrice(3),
    DescendDepartureTime(4),
    DescendReturnTime(5);



    private int value;

    private SortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
