/*
 * Numbers seven invoice product kinds 1 to 7 in declaration order, so getValue always equals
 * ordinal() plus one.
 */
package com.dalrorix.app.global.repository.enums;

public enum InvoicePaxType
{
    DomesticFlight(1),
    DomesticTrain(2),
    DomesticHotel(3),
    InternationalFlight(4),
    DomesticBus(5),
    InternationalHotel(6),
    DomesticTrainPackage(7),
    ;


    private int value;

    InvoicePaxType(final int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
