/*
 * Product kinds mapped by Gson from their names, with each code equal to the constant's ordinal.
 * RefundActivity turns an int extra into a constant by ordinal, so reordering the constants
 * changes which product that int selects.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum ProductType {
    @SerializedName("DomesticFlight")
    DomesticFlight(0),
    @SerializedName("Train")
    Train(1),
    @SerializedName("Bus")
    Bus(2),
    @SerializedName("InternationalFlight")
    InternationalFlight(3),
    @SerializedName("InternationalHotel")
    InternationalHotel(4),
    @SerializedName("Invalid")
    Invalid(5);

    private final int code;

    ProductType(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }
}
