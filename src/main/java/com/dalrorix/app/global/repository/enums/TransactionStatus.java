/*
 * Four transaction states coded 0 to 3, Invalid first at 0, each with a @JsonName equal to its
 * constant name; getValue returns the code.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

@Keep
public enum TransactionStatus
{
    @JsonName("Invalid")
    Invalid(0),

    @JsonName("Pending")
    Pending(1),

    @JsonName("Finalized")
    Finalized(2),

    @JsonName("Failed")
    Failed(3),
    ;
    private final int code;

    TransactionStatus(final int code)
    {
        this.code = code;
    }

    public int getValue()
    {
        return code;
    }
}
