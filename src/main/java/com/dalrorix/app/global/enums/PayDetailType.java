/*
 * Payment detail row kinds: TotalPay is 0 and Other is 1.
 */
package com.dalrorix.app.global.enums;

public enum PayDetailType {
    TotalPay(0),
    Other(1);

    private int value;

    PayDetailType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
