/*
 * Lists identification kinds with values 0 to 2, Invalid being 0, each tagged with a @JsonName
 * identical to its constant name.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum IdentificationType
{
    @JsonName("Invalid")
    Invalid(0),

    @JsonName("NationalNumber")
    NationalNumber(1),

    @JsonName("Passport")
    Passport(2),
    ;

    private int value;

    IdentificationType(final int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
