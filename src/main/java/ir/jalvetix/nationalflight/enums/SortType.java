package ir.jalvetix.nationalflight.enums;

/**
 * How domestic flight results are sorted; the value is the one the config (Configure) stores.
 */
public enum SortType {
    Default(0);

    private int value;

    SortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
