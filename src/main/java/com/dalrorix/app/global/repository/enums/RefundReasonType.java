/*
 * Four refund reasons coded 0 to 3, with Invalid last at 3, each tagged with a @JsonName equal to
 * its constant name.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum RefundReasonType
{
    @JsonName("Personal")
    Personal(0),

    @JsonName("Cancellation")
    Cancellation(1),

    @JsonName("Delay")
    Delay(2),

    @JsonName("Invalid")
    Invalid(3),
    ;

    private final int code;

    RefundReasonType(final int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
