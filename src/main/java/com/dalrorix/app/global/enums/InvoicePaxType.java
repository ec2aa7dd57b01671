/*
 * Invoice product kinds numbered 1 to 7; the flight, train, bus, hotel and train package numbers
 * equal those in BusinessType.
 */
package com.dalrorix.app.global.enums;

public enum InvoicePaxType {
    DomesticFlight(1),
    DomesticTrain(2),
    DomesticHotel(3),
    InternationalFlight(4),
    DomesticBus(5),
    InternationalHotel(6),
    DomesticTrainPackage(7);

    private int value;

    InvoicePaxType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
