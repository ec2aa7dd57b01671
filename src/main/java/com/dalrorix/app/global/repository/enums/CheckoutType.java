/*
 * Maps the two checkout kinds to fixed ints, Credit 1 and Online 2, returned by getValue.
 */
package com.dalrorix.app.global.repository.enums;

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
