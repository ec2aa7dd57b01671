/*
 * Three promotion levels coded 0 to 2, matching their declaration order.
 */
package ir.jalvetix.nationalflight.enums;

public enum PromotedType {
    NoPromoted(0),

    Promoted1(1),
    Promoted2(2);

    PromotedType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
