/*
 * Gives each timeline entry kind a distinct integer code, 0 to 2, through getValue.
 */
package ir.jalvetix.train.enums;

public enum TimelineType {
    Hint(0),
    Hotel (1),
    Train (2);
    private int value;
    TimelineType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
