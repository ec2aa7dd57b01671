/*
 * Bookable product kinds coded 0 to 4, and getValue() returns the code field.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum ProductType {

    /**
     * پرواز داخلی
     */
    @SerializedName("DomesticFlight")
    DomesticFlight(0),

    /**
     * قطار
     */
    @SerializedName("Train")
    Train(1),

    /**
     * اتوبوس
     */
    @SerializedName("Bus")
    Bus(2),

    /**
     * پرواز خارجی
     */
    @SerializedName("InternationalFlight")
    InternationalFlight(3),

    /**
     * Invalid sits last at 4, after the real products, unlike the enums here that put their
     * invalid value at 0.
     */
    @SerializedName("Invalid")
    Invalid(4);

    private final int code;

    ProductType(final int code) {
        this.code = code;
    }

    public int getValue() { return code; }
}
