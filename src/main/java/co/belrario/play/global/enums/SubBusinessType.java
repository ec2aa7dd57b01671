/*
 * Sub-types of a business: Unknown is coded 0 and TrainPackage is coded 1.
 */
package co.belrario.play.global.enums;

public enum SubBusinessType {
    Unknown(0), TrainPackage(1);

    private int value;

    SubBusinessType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
