package ir.jalvetix.global.enums;

/**
 * Values 1 to 6 equal BusinessType's for the same names; DomesticTrainPackage adds 7, which
 * BusinessType lacks.
 */
public enum InvoicePaxType {

    DomesticFlight(1), // phrase ticket
    DomesticTrain(2), // phrase ticket
    DomesticHotel(3), // phrase ticket
    InternationalFlight(4), // phrase ticket
    DomesticBus(5), // phrase ticket
    InternationalHotel(6), // phrase ticket
    DomesticTrainPackage(7);

    private int value;

    InvoicePaxType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
