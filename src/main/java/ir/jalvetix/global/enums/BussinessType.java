/*
 * Enumerates booking categories, each paired with a fixed integer code returned by getValue.
 */
package ir.jalvetix.global.enums;

public enum BussinessType {
    Flight(1),Train(2),Hotel(3);
    private int  value;

    BussinessType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
