/*
 * Enumerates three cancellation kinds, each paired with a fixed integer code from 1 to 3 that
 * getValue returns.
 */
package ir.jalvetix.internationalflight.enums;

public enum FareRulePenaltyPolicyCancellationType {
    Refund(1), NoShow(2), ReIssue(3);

    private int value;

    FareRulePenaltyPolicyCancellationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
