/*
 * Gives each named activity a unique step value. The values are neither contiguous nor in declared
 * order.
 */
package ir.jalvetix.global.enums;

public enum StepperType {
    AddPassengerActivity(1),
    DomesticFlightInvoiceActivity(2),
    DomesticFlightPaymentActivity(3),
    /**
     * TrainAddPassengerActivity is 8 though it comes before the constant valued 4. The values 5 to
     * 7, 17 and 22 are unused, so ordinal() cannot stand in for getValue().
     */
    TrainAddPassengerActivity(8),
    DomesticTrainPaymentActivity(4),
    SelectFoodActivity(9),
    DomesticTrainInvoiceActivity(10),
    AfterCreditTrainActivity(11),
    AfterBankActivity(12),
    InternationalFlightListActivity(13),
    InternationalFlightInfoActivity(14),
    InternationalAddPassengerActivity(15),
    InternationalFlightInvoiceActivity(16),
    DomesticBusAvailableActivity(18),
    DomesticBusInfoActivity(19),
    DomesticBusSelectSeatActivity(20),
    DomesticBusInvoiceActivity(21),
    HotelDetailActivity(23),
    HotelPassengersActivity(24),
    HotelFactorActivity(25),
    HotelVoucherAfterBankActivity(26),
    HotelListActivity(27),
    BusAddPassengerActivity(28),
    TrainPackageInvoiceActivity(29),
    TrainPackageAddPassengerActivity(30),
    TrainPackagePaymentActivity(31),
    DomesticBusPaymentActivity(32),
    /**
     * InternationalFlightPaymentActivity holds the top value, 33.
     */
    InternationalFlightPaymentActivity(33);

    private int value;

    StepperType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
