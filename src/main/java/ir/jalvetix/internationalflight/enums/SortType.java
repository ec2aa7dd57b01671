/*
 * Names six sort orders, each with an integer code from 0 for Default up to 5, read through
 * getValue.
 */
package ir.jalvetix.internationalflight.enums;

public enum SortType {
    Default(0), DescendDurationTime(1), DescendPrice(2), AscendPrice(3), DescendDepartureTime(4), DescendReturnTime(5);

    private int value;

    SortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
