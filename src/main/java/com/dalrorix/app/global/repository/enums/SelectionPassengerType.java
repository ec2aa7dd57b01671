/*
 * Two passenger selection modes, SingleSelect 0 and MultipleSelect 1, whose values match their
 * ordinal().
 */
package com.dalrorix.app.global.repository.enums;

public enum SelectionPassengerType
{
    SingleSelect(0),
    MultipleSelect(1);
    private int value;

    SelectionPassengerType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
