package ir.jalvetix.nationalflight.enums;

/**
 * Code 22 is skipped, so codes are neither contiguous nor equal to ordinals. Look a
 * constant up by getValue(), and give any new constant a code not already used.
 */
public enum StepperActivity {
    FlightListActivity(0),
    FlightInfoActivity(3),
    FactorActivity(17),
    DomesticFlightDetailActivity(1),
    AddPassengerActivity(2),
    DomesticFlightInvoiceActivity(4),
    AfterCreditActivity(5),

    TrainListActivity(6),
    TrainInfoActivity(7),
    TrainAddPassengerActivity(8),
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
    TrainPackageInfoActivity(31);

    StepperActivity(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
