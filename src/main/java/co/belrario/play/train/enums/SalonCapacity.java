/*
 * Salon coupe capacities, 3 and 4, which getValue returns as plain ints.
 */
package co.belrario.play.train.enums;

public enum  SalonCapacity {

    ThreeSeaterCoupe(3),
    FourSeaterCoupe(4);

    private int value;

    SalonCapacity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
