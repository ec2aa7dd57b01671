/*
 * Six product types coded 0 to 5, with Invalid last at 5, each tagged with a @JsonName equal to
 * its constant name; the numbering differs from InvoicePaxType, where DomesticFlight is 1.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum ProductType
{
    @JsonName("DomesticFlight")
    DomesticFlight(0),

    @JsonName("Train")
    Train(1),

    @JsonName("Bus")
    Bus(2),

    @JsonName("InternationalFlight")
    InternationalFlight(3),

    @JsonName("InternationalHotel")
    InternationalHotel(4),

    @JsonName("Invalid")
    Invalid(5),
    ;

    private final int code;

    ProductType(final int code)
    {
        this.code = code;
    }

    public int getValue()
    {
        return code;
    }
}
