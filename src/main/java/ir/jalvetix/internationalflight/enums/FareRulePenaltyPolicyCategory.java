/*
 * Lists three penalty-policy categories with fixed integer codes 1 to 3, read back through
 * getValue.
 */
package ir.jalvetix.internationalflight.enums;

public enum FareRulePenaltyPolicyCategory {
    Cancelation(1), Changes(2), Note(3);

    private int value;

    FareRulePenaltyPolicyCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
