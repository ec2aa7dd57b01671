/*
 * Four button actions, each tied to a fixed int code from 0 to 3 that getValue returns.
 */
package com.dalrorix.app.domesticflight.repository.enums;

public enum ActionButtonEnum {

    CALL(0),
    BACK(1),
    RETRY(2),
    ORDER(3);

    private int value;

    ActionButtonEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
