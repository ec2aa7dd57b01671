/*
 * Two pay-detail kinds, TotalPay 0 and Other 1, whose values match their ordinal().
 */
package com.dalrorix.app.global.repository.enums;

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
