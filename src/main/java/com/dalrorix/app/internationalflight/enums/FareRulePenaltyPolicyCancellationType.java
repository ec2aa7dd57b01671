/*
 * Cancellation kinds of a fare-rule penalty policy, each tied to a fixed integer code from 1 to 3
 * that getValue returns.
 */
package com.dalrorix.app.internationalflight.enums;

public enum FareRulePenaltyPolicyCancellationType {
    Refund(1),
    NoShow(2),
    ReIssue(3);

    private int value;

    FareRulePenaltyPolicyCancellationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
