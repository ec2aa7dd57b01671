/*
 * Holds four age categories coded 0 to 3, with INVALID at 0; each @JsonName is the mixed-case form
 * of the constant, for example ADULT tagged "Adult".
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum FlightAgeType
{
    @JsonName("INVALID")
    INVALID(0),

    @JsonName("Adult")
    ADULT(1),

    @JsonName("Child")
    CHILD(2),

    @JsonName("Infant")
    INFANT(3),
    ;

    private final int code;

    FlightAgeType(final int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
