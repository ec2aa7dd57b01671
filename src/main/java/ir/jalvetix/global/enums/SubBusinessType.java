/*
 * Sub-kinds of a business line, Unknown 0 or TrainPackage 1, with values equal to ordinal().
 */
package ir.jalvetix.global.enums;

public enum SubBusinessType {
    Unknown(0),
    TrainPackage(1);

    private int value;
    SubBusinessType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
