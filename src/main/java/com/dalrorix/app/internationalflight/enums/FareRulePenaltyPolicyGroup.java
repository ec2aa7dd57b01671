/*
 * Two timing groups of a fare-rule penalty policy, coded 1 and 2 and read through getValue.
 */
package com.dalrorix.app.internationalflight.enums;

public enum FareRulePenaltyPolicyGroup {
    BeforeDeparture(1),
    AfterDeparture(2);

    private int value;

    FareRulePenaltyPolicyGroup(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
