package ir.jalvetix.global.enums;

/**
 * Values rise 1 to 6 in declared order, equal to ordinal() plus one.
 */
public enum FunnelStep {
    SelectProduct(1),
    AddPassenger(2),
    ConfirmProduct(3),
    Confirm(4),
    Purchase(5),
    ReserveProduct(6);

    private int value;

    FunnelStep(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
