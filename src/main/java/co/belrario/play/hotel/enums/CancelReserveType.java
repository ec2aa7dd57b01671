/*
 * Assigns the two cancellation kinds the fixed codes 1 and 2, read back through getValue().
 */
package co.belrario.play.hotel.enums;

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
