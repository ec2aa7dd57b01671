package ir.jalvetix.global.enums;

/**
 * Numbers differ from BusinessType for the same names, e.g. InternationalFlight is 2 here but 4
 * there.
 */
public enum BusinessTypeTicket {
    DomesticFlight(1),       // پرواز داخلی
    DomesticTrain(3),        // قطار داخلی
    DomesticHotel(3),        // هتل داخلی
    InternationalFlight(2),  // پرواز خارجی
    InternationalHotel(5);   // هتل خارجی

    private int value;

    BusinessTypeTicket(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
