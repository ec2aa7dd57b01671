/*
 * Codes repeat here: Family and Normal both give 0, and TransitCar and Car both give 3, so
 * getValue does not single out a constant.
 */
package ir.jalvetix.train.enums;

public enum TrainPassengerKind {
    Family(0),
    Male(1),
    Female(2),
    TransitCar(3),
    Normal(0),
    Car(3);

    private int value;

    TrainPassengerKind(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
