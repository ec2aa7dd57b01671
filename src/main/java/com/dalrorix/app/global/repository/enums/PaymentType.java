/*
 * Two payment kinds, Bank 0 and Account 1, each tagged with a @JsonName equal to its constant
 * name.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum PaymentType
{
    @JsonName("Bank")
    Bank(0),

    @JsonName("Account")
    Account(1),
    ;

    private int value;

    PaymentType(final int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
