/*
 * Passenger age classes coded 0, 1 and 2, starting at zero unlike the fare-rule enums.
 */
package ir.jalvetix.internationalflight.enums;

public enum PaxType {
    Adult(0), Child(1), Infant(2);

    private int value;

    PaxType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
