/*
 * Splits penalty policies into before- and after-departure groups, coded 1 and 2 and read through
 * getValue.
 */
package ir.jalvetix.internationalflight.enums;

public enum FareRulePenaltyPolicyGroup {
    BeforeDeparture(1), AfterDeparture(2);

    private int value;

    FareRulePenaltyPolicyGroup(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
