/*
 * Splits penalties into before and after departure, with codes 1 and 2 returned by getValue.
 */
package com.dalrorix.app.internationalflight.repository.enums;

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
