/*
 * Promotion levels, each with an int code equal to its declaration position, 0 to 2.
 */
package co.belrario.play.nationalflight.enums;

public enum PromotedType {
    NoPromoted(0),
    Promoted1(1),
    Promoted2(2);

    private int value;

    PromotedType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
