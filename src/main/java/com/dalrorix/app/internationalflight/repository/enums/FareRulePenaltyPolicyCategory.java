/*
 * Fare-rule penalty categories with int codes 1, 2 and 3; codes start at 1, so each equals
 * ordinal() plus one.
 */
package com.dalrorix.app.internationalflight.repository.enums;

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
