/*
 * Lists five currency code constants, each paired with an escaped display label that getValue
 * returns.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum CurrencyCode
{
    @JsonName("IRR")
    IRR("\u0631\u06cc\u0627\u0644"),
    @JsonName("USD")
    USD("\u062f\u0644\u0627\u0631 \u0622\u0645\u0631\u06cc\u06a9\u0627"),
    @JsonName("EUR")
    EUR("\u06cc\u0648\u0631\u0648"),
    @JsonName("CAD")
    CAD("\u062f\u0644\u0627\u0631 \u06a9\u0627\u0646\u0627\u062f\u0627"),
    @JsonName("IRT")
    IRT("\u062a\u0648\u0645\u0627\u0646"),
    ;

    private final String value;

    CurrencyCode(final String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
