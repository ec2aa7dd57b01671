/*
 * Assigns passenger categories distinct codes 0 to 4 that match their declaration order, returned
 * by getValue.
 */
package ir.jalvetix.train.enums;

public enum TrainPassengerAgeType {
    Adult (0),
    Child (1),
    Infant (2),
    Veteran (3),
    Shahed (4);

    private int value;
    TrainPassengerAgeType(int value) {
        this.value =value;
    }
    public int getValue() {
        return value;
    }
}
