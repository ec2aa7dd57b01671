/*
 * Categories of a fare-rule penalty policy, each bound to a fixed integer code from 1 to 3 that
 * getValue returns.
 */
package com.dalrorix.app.internationalflight.enums;

public enum FareRulePenaltyPolicyCategory {
    Cancelation(1),
    Changes(2),
    Note(3);

    private int value;

    FareRulePenaltyPolicyCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
