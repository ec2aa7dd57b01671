package ir.jalvetix.global.enums;

/**
 * Numbers start at 1, so getValue() is ordinal() plus one; rely on getValue() only.
 */
public enum BusinessType {
    DomesticFlight(1),       // پرواز داخلی
    DomesticTrain(2),        // قطار داخلی
    DomesticHotel(3),        // هتل داخلی
    InternationalFlight(4),  // پرواز خارجی
    DomesticBus(5),          // اتوبوس داخلی
    InternationalHotel(6);   // هتل خارجی

    private int value;

    BusinessType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
