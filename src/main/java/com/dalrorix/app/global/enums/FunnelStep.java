/*
 * Ordered steps of the booking funnel, numbered 1 to 5 in declaration order through getValue.
 */
package com.dalrorix.app.global.enums;

public enum FunnelStep {
    SelectProduct(1),
    AddPassenger(2),
    ConfirmProduct(3),
    Confirm(4),
    Purchase(5);


    private int value;


    FunnelStep(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
