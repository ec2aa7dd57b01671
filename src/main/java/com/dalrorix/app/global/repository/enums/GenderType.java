/*
 * Pairs three gender constants with an int value and an escaped display label, and offers two
 * lookups that turn a string back into a constant, falling back to Invalid.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum GenderType
{
    @JsonName("INVALID")
    Invalid(0, "\u0633\u0627\u06cc\u0631"),

    @JsonName("Male")
    Male(1, "\u0622\u0642\u0627"),

    @JsonName("Female")
    Female(2, "\u062e\u0627\u0646\u0645"),
    ;

    private int value;
    private String genderName;

    GenderType(final int value, final String genderName)
    {
        this.value = value;
        this.genderName = genderName;
    }

    public String getGenderName()
    {
        return genderName;
    }

    public int getValue()
    {
        return value;
    }


    /**
     * Matches case-sensitively against the constant names, so "Male" gives Male but "male" gives
     * Invalid; a null value throws NullPointerException.
     */
    public static GenderType getGenderTypeByGender(String value)
    {
        if (value.equals(Male.name()))
        {
            return Male;
        }
        else if (value.equals(Female.name()))
        {
            return Female;
        }
        return Invalid;
    }

    /**
     * Matches the exact display label; any other text, including Invalid's own label, yields
     * Invalid.
     */
    public static GenderType getGenderTypeByGenderName(String value)
    {
        if (value.equals(Male.getGenderName()))
        {
            return Male;
        }
        else if (value.equals(Female.getGenderName()))
        {
            return Female;
        }
        return Invalid;
    }
}
