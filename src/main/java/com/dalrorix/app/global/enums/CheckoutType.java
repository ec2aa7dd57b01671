/*
 * Payment method for checkout, with numeric values 1 for credit and 2 for online.
 */
package com.dalrorix.app.global.enums;

public enum CheckoutType {
    Credit(1),
    Online(2);

    private int value;

    CheckoutType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
