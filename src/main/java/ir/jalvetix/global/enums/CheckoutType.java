/*
 * Two checkout kinds whose values, Credit 1 and Online 2, equal ordinal() plus one.
 */
package ir.jalvetix.global.enums;

public enum  CheckoutType {
    Credit(1),
    Online(2);

    private int value;
    CheckoutType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
