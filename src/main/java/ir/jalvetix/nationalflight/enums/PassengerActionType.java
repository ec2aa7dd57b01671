/*
 * Four passenger action codes named by number; each returns that number from getValue.
 */
package ir.jalvetix.nationalflight.enums;

public enum PassengerActionType {
    ZERO(0),
    ONE(1),
    TWO(2),
    THREE(3);

    private int value;


    PassengerActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
