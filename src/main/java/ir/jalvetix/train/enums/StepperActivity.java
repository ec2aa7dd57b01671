/*
 * Gives each listed activity a step number read through getValue.
 */
package ir.jalvetix.train.enums;

public enum StepperActivity {
    TrainListActivity (0),
    TrainInfoActivity (1),
    TrainAddPassengerActivity (2),
    /**
     * SelectFoodActivity shares 2 with TrainAddPassengerActivity, and 3 and 4 also repeat, so a
     * value cannot identify a single activity.
     */
    SelectFoodActivity (2),
    DomesticTrainInvoiceActivity (3),
    AfterCreditTrainActivity (4),
    AfterBankTrainActivity (4),
    FactorTrainActivity (3);
    private int value;
    StepperActivity(int value) {
        this.value =value;
    }

    public int getValue() {
        return value;
    }
}
