package ir.jalvetix.train.enums;

/**
 * How train results are sorted; the value is the one the config (Configure) stores.
 */
public enum SortType {
    Default(0),
    DescendDeparture(1),
    DescendPrice(2),
    AscendPrice(3);

    private int value;

    SortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
