/*
 * Pairs each salon kind with a fixed seat count, 3 or 4, read through getValue.
 */
package ir.jalvetix.train.enums;

public enum SalonCapacity {
    ThreeSeaterCoupe (3),
    FourSeaterCoupe (4);
    private int value;
    SalonCapacity(int value) {
        this.value =value;
    }
    public int getValue() {
        return value;
    }
}
