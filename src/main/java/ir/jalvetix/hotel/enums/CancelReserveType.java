/*
 * Two cancellation kinds with fixed integer codes read by getValue: 1 without penalty, 2 with
 * penalty.
 */
package ir.jalvetix.hotel.enums;

public enum CancelReserveType {

    WithoutPenalty(1),

    WithPenalty(2);

    private int value;

    CancelReserveType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
