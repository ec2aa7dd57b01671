/*
 * Train passenger kinds, each mapped to a fixed int code from 0 to 3.
 */
package co.belrario.play.train.enums;

public enum TrainPassengerKind {

    Family(0),
    Male(1),
    Female(2),
    TransitCar(3);

    private int value;

    TrainPassengerKind(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

}
