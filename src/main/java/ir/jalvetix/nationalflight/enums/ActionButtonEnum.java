/*
 * Four button actions, each carrying an integer code equal to its declaration position.
 */
package ir.jalvetix.nationalflight.enums;

public enum ActionButtonEnum {
    CALL(0),
    BACK(1),
    RETRY(2),
    ORDER(3);


    private int value;


    ActionButtonEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
