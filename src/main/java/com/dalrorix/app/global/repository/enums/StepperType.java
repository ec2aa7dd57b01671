/*
 * Gives each booking-flow screen a distinct int from 1 to 36. The numbers don't follow declaration
 * order and skip 5, 6, 7, 17 and 22, so getValue must not be confused with ordinal().
 */
package com.dalrorix.app.global.repository.enums;

public enum StepperType {
    AddPassengerActivity(1),
    DomesticFlightInvoiceActivity(2),
    DomesticFlightPaymentActivity(3),
    /**
     * TrainAddPassengerActivity is 8 though declared before DomesticTrainPaymentActivity at 4, so
     * ordering by value and by declaration differ here.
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
    InternationalFlightPaymentActivity(33),
    InternationalHotelInvoiceActivity(34),
    InternationalHotelPaymentActivity(35),
    InternationalHotelPassengerActivity(36),
    ;
    private int value;

    StepperType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
