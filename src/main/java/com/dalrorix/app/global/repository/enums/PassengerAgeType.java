/*
 * Three passenger age types with codes 0 to 2, Adult first at 0, and labels read from string
 * resources through GlobalApplication.instance.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.GlobalApplication;

import ir.jalvetix.R;

@Keep
public enum PassengerAgeType
{
    /**
     * The labels are fetched once while the enum class initialises, so GlobalApplication.instance
     * must already be set, and later locale changes are not picked up.
     */
    @JsonName("Adult")
    Adult(0, GlobalApplication.instance.getString(R.string.adult)),

    @JsonName("Child")
    Child(1, GlobalApplication.instance.getString(R.string.child)),

    @JsonName("Infant")
    Infant(2, GlobalApplication.instance.getString(R.string.infant)),
    ;

    private final int code;
    private final String name;

    PassengerAgeType(final int code, final String name)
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
