package ir.jalvetix.domesticbus.enums;

/**
 * How bus results are sorted; the value is the one the config (Configure) stores.
 */
public enum BusSortType {
    Default(0),
    DescendDeparture(1),
    DescendPrice(2),
    AscendPrice(3);

    private int value;

    BusSortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
