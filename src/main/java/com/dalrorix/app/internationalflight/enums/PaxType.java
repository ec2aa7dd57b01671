/*
 * Passenger kinds, each mapped to a fixed integer code starting at 0 and read through getValue.
 */
package com.dalrorix.app.internationalflight.enums;

public enum PaxType {
    Adult(0)
    , Child(1)
    , Infant(2)
    ;

    private int value;

    PaxType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
