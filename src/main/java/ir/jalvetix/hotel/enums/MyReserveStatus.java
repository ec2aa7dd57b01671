/*
 * Reservation statuses, each carrying a fixed integer code; the codes jump from 2 to 4, with no
 * status for 3.
 */
package ir.jalvetix.hotel.enums;

public enum  MyReserveStatus {
    WaitPayment(0) ,
    WaitConfirm(1) ,
    UnAvailable(2) ,
    Completed(4) ,
    Past(5);
    private int value;

    MyReserveStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
