/*
 * Maps each compartment kind to a fixed seat count read through getValue, with Hall carrying 0.
 */
package ir.jalvetix.train.enums;

public enum CompartmentCapacity {
    Hall (0),
    FourSeaterCoupe(4),
    SixSeaterCoupe(6);

    private int value;
    CompartmentCapacity(int value) {
        this.value =value;
    }
    public int getValue() {
        return value;
    }
}
