/*
 * Capacity per compartment type: Hall carries 0, and the coupes carry 4 and 6.
 */
package co.belrario.play.train.enums;

public enum  CompartmentCapacity {
    Hall(0),
    FourSeaterCoupe(4),
    SixSeaterCoupe(6);

    private int value;

    CompartmentCapacity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
