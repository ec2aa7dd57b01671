/*
 * Passenger types whose int codes 0, 1 and 2 match their ordinal() order.
 */
package com.dalrorix.app.internationalflight.repository.enums;

public enum PaxType {

    Adult(0),
    Child(1),
    Infant(2);



    private int value;

    private PaxType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
