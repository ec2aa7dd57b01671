/*
 * Four action-button kinds, each with a fixed int code from 0 to 3.
 */
package com.dalrorix.app.domesticflight.enums;

public enum ActionButtonEnum {
    CALL(0), BACK(1), RETRY(2), ORDER(3);

    private int value;

    ActionButtonEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return  value;
    }
}
