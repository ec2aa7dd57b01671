/*
 * Timeline entry kinds, each mapped to a fixed int from 0 to 2.
 */
package co.belrario.play.train.enums;

public enum TimelineType {

    Hint(0),
    Hotel(1),
    Train(2);

    private int value;

    TimelineType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
