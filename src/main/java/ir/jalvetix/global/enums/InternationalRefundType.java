/*
 * Which legs of an international booking a refund covers, each with a numeric code and a Persian
 * label. getNameFa() returns the label, and the RETURN and FULL labels carry an extra suffix after
 * a dash.
 */
package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

public enum  InternationalRefundType {

    @SerializedName("Unknown")
    UNKNOWN(0, "نامشخص"),
    /**
     * رفت
     */
    @SerializedName("Departure")
    DEPARTURE(1, "رفت"),

    /**
     * برگشت
     * سیستمی
     */
    @SerializedName("Return")
    RETURN(2, "برگشت - سیستمی"),

    /**
     * کل
     * سیستمی
     */
    @SerializedName("Full")
    FULL(3, "کل - سیستمی");

    private int code;
    private String nameFa;

    InternationalRefundType(int code, String nameFa) {
        this.code = code;
        this.nameFa = nameFa;
    }

    public String getNameFa() {
        return nameFa;
    }
}
