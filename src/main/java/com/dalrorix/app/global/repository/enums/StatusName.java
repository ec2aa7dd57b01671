/*
 * Two status constants, Exist 0 and Full 1, each with a @JsonName equal to its constant name and
 * an escaped display label that getName returns.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum StatusName
{
    @JsonName("Exist")
    Exist(0, "\u0645\u0648\u062c\u0648\u062f"),

    @JsonName("Full")
    Full(1, "\u0638\u0631\u0641\u06cc\u062a \u062a\u06a9\u0645\u06cc\u0644"),
    ;

    private final int code;
    private final String name;

    StatusName(final int code, final String name)
    {
        this.code = code;
        this.name = name;
    }

    public int getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }
}
