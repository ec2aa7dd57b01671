/*
 * Three title codes, INVALID 0, MR 1 and MS 2, each tagged with a @JsonName equal to its constant
 * name.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum NameTitle
{
    @JsonName("INVALID")
    INVALID(0),

    @JsonName("MR")
    MR(1),

    @JsonName("MS")
    MS(2),
    ;

    private final int code;

    NameTitle(final int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
