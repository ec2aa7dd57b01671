/*
 * Four passenger action types, each carrying an integer code equal to its ordinal position.
 */
package ir.jalvetix.hotel.enums;

public enum PassengerActionType {
    ZERO(0), ONE(1), TWO(2), THREE(3);
    private int value;

    PassengerActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
