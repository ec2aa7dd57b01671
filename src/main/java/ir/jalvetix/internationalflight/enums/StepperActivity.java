/*
 * Gives each listed activity a code from 0 to 4 in declaration order, so for every constant
 * ordinal() and getValue return the same number.
 */
package ir.jalvetix.internationalflight.enums;

public enum StepperActivity {
    InternationalFlightListActivity(0), InternationalFlightInfoActivity(1),
    InternationalAddPassengerActivity(2), InternationalFactorActivity(3),
    AfterBankInternationalActivity(4);

    private int value;

    StepperActivity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
