/*
 * Currencies read and written by Gson under their code names; getValue returns a display label,
 * while the code itself comes from name().
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum CurrencyCode {
    @SerializedName("IRR")
    IRR("ریال"),
    @SerializedName("USD")
    USD("دلار آمریکا"),
    @SerializedName("EUR")
    EUR("یورو"),
    @SerializedName("CAD")
    CAD("دلار کانادا"),
    @SerializedName("IRT")
    IRT("تومان");

    private final String value;

    CurrencyCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
