package com.dalrorix.app.global.enums;

/**
 * Value equals the ordinal: single selection 0, multiple 1.
 */
public enum SelectionPassengerType {
    SingleSelect(0),
    MultipleSelect(1);

    private int value;

    SelectionPassengerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
