/*
 * Passenger selection mode, SingleSelect 0 or MultipleSelect 1, with values equal to ordinal().
 */
package ir.jalvetix.global.enums;

public enum SelectionPassengerType {

    SingleSelect(0),
    MultipleSelect(1);;

    private int value;

    SelectionPassengerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
