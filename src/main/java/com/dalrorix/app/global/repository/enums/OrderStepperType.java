/*
 * Numbers the INVOICE, PAYMENT and TICKET stages 0 to 2, matching each constant's ordinal().
 */
package com.dalrorix.app.global.repository.enums;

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
