/*
 * Five constants, each carrying an integer from 0 to 4 read through getValue; the values follow
 * declaration order, so each equals its ordinal().
 */
package ir.jalvetix.hotel.enums;

public enum StepperActivity {

    HotelDetailActivity(0),
    HotelPassengersActivity(1),
    HotelFactorActivity(2),
    HotelVoucherAfterBankActivity(3),
    HotelListActivity(4);

    private int value;

    StepperActivity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
