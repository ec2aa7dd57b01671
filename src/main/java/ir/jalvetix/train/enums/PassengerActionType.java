/*
 * Maps four passenger action constants to the fixed integer codes 0 to 3, read back through
 * getValue.
 */
package ir.jalvetix.train.enums;

public enum PassengerActionType {

    ZERO(0),
    ONE(1),
    TWO(2),
    THREE(3);

    private int value;

    PassengerActionType(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }

}
