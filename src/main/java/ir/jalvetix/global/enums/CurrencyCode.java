/*
 * Lists four currencies, and Gson maps each ISO code string such as "USD" to its constant.
 * getValue() returns a fixed Persian display label, not the code.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum CurrencyCode {
    /**
     * ریال
     */
    @SerializedName("IRR")
    IRR("ریال"),

    /**
     * دلار آمریکا
     */
    @SerializedName("USD")
    USD("دلار آمریکا"),

    /**
     * یورو
     */
    @SerializedName("EUR")
    EUR("یورو"),

    /**
     * دلار کانادا
     */
    @SerializedName("CAD")
    CAD("دلار کانادا");

    private final String value;

    CurrencyCode(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
