/*
 * Flight status codes, each with a numeric value and a name equal to the constant's identifier.
 * Values do not follow declaration order, since CHECKIN is 1 and DELAYED is 2, so ordinal()
 * differs from getValue(). Use getValue() for the numeric code.
 */
package co.belrario.play.nationalflight.enums;

public enum FidsStatus {
    ONTIME(0,"ONTIME"),
    DELAYED(2,"DELAYED"),
    CHECKIN(1,"CHECKIN"),
    CHECKINCLOSED(3,"CHECKINCLOSED"),
    BOARDING(4,"BOARDING"),
    READY(5,"READY"),
    DEPARTED(6,"DEPARTED"),
    READYTOLAND(7,"READYTOLAND"),
    LANDED(8,"LANDED"),
    CANCELLED(9,"CANCELLED"),
    IDCONTROL(10,"IDCONTROL"),

    EXPECTED(11,"EXPECTED"),
    SECURITYCHECK(12,"SECURITYCHECK"),
    PLEASEWAIT(13,"PLEASEWAIT"),
    NEWTIME(14,"NEWTIME"),
    BAGGAGECLOSE(15,"BAGGAGECLOSE"),
    BAGGAGECLAIM(16,"BAGGAGECLAIM"),
    UNKNOWN(17,"UNKNOWN");

    private int value;
    private String name;

    FidsStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }
    public int getValue(){return this.value;}
    public String getName(){return this.name;}
}
