/*
 * Numbers the business types 1 to 6 in declaration order, so each getValue() equals ordinal() plus
 * one.
 */
package co.belrario.play.global.enums;

public enum BusinessType {
    DomesticFlight(1),
    DomesticTrain(2),
    DomesticHotel(3),
    InternationalFlight(4),
    DomesticBus(5),
    InternationalHotel(6);

    private int value;

    BusinessType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
