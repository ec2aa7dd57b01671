/*
 * Flight display statuses, each with an integer code and a label equal to its constant name.
 * DELAYED is declared before CHECKIN yet carries code 2 against CHECKIN's 1. For those two,
 * ordinal() and getValue() differ, so look statuses up by getValue.
 */
package ir.jalvetix.nationalflight.enums;

public enum FidsStatus {
    ONTIME(0, "ONTIME"),
    /**
     * Code 2 sits in declaration position 1, swapped with CHECKIN below.
     */
    DELAYED(2, "DELAYED"),
    CHECKIN(1, "CHECKIN"),
    CHECKINCLOSED(3, "CHECKINCLOSED"),
    BOARDING(4, "BOARDING"),
    READY(5, "READY"),
    DEPARTED(6, "DEPARTED"),
    READYTOLAND(7, "READYTOLAND"),
    LANDED(8, "LANDED"),
    CANCELLED(9, "CANCELLED"),
    IDCONTROL(10, "IDCONTROL"),
    EXPECTED(11, "EXPECTED"),
    SECURITYCHECK(12, "SECURITYCHECK"),
    PLEASEWAIT(13, "PLEASEWAIT"),
    NEWTIME(14, "NEWTIME"),
    BAGGAGECLOSE(15, "BAGGAGECLOSE"),
    BAGGAGECLAIM(16, "BAGGAGECLAIM"),
    UNKNOWN(17, "UNKNOWN");
    private int value;
    private String name;


    FidsStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
