/*
 * Steps of the order stepper, whose values 0 to 2 equal their ordinals.
 */
package com.dalrorix.app.global.enums;

public enum OrderStepperType {
    INVOICE(0),
    PAYMENT(1),
    TICKET(2);

    private int value;

    OrderStepperType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
