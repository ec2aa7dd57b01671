package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Codes run 0 to 11 in declared order, and each Persian label repeats the Javadoc above its
 * constant. Gson maps the camel-case annotated strings, so a constant can be renamed freely, but
 * an annotation string must match the JSON exactly. JSON "INVALID" becomes code 0.
 */
public enum TransactionType {
    /**
     * نامشخص
     */
    @SerializedName("INVALID")
    INVALID(0, "نامشخص"),

    /**
     * افزایش شارژ (واریز)
     */
    @SerializedName("IncreaseChargeByPaymentGateway")
    INCREASE_CHARGE_BY_PAYMENT_GATEWAY(1, "افزایش شارژ (واریز)"),

    /**
     * کاهش شارژ (خرید خدمات)
     */
    @SerializedName("DecreaseChargeOrCreditBySale")
    DECREASE_CHARGE_OR_CREDIT_BY_SALE(2, "کاهش شارژ (خرید خدمات)"),

    /**
     * افزایش شارژ (استرداد)
     */
    @SerializedName("IncreaseChargeOrCreditByRefund")
    INCREASE_CHARGE_OR_CREDIT_BY_REFUND(3, "افزایش شارژ (استرداد)"),

    /**
     * کاهش شارژ (پرداخت)
     */
    @SerializedName("DecreaseChargeByWithdraw")
    DECREASE_CHARGE_BY_WITHDRAW(4, "کاهش شارژ (پرداخت)"),

    /**
     * افزایش اعتبار
     */
    @SerializedName("IncreaseCredit")
    INCREASE_CREDIT(5, "افزایش اعتبار"),

    /**
     * کاهش اعتبار
     */
    @SerializedName("DecreaseCredit")
    DECREASE_CREDIT(6, "کاهش اعتبار"),

    /**
     * کاهش اعتبار (تراکنش های قدیمی)
     */
    @SerializedName("OldTransactionDecrease")
    OLD_TRANSACTION_DECREASE(7, "کاهش اعتبار (تراکنش های قدیمی)"),

    /**
     * افزایش اعتبار (تراکنش های قدیمی)
     */
    @SerializedName("OldTransactionIncrease")
    OLD_TRANSACTION_INCREASE(8, "افزایش اعتبار (تراکنش های قدیمی)"),

    /**
     * برگشت پول بابت سفارش ناموفق
     */
    @SerializedName("IncreaseChargeOrCreditByReverse")
    INCREASE_CHARGE_OR_CREDIT_BY_REVERSE(9, "برگشت پول بابت سفارش ناموفق"),

    /**
     * افزایش دستی حساب نقدی
     */
    @SerializedName("ManualIncreaseCharge")
    MANUAL_INCREASE_CHARGE(10, "افزایش دستی حساب نقدی"),

    /**
     * کاهش دستی حساب نقدی
     */
    @SerializedName("ManualDecreaseCharge")
    MANUAL_DECREASE_CHARGE(11, "کاهش دستی حساب نقدی");

    private final int code;
    private final String nameFa;

    /**
     * nameFa is a literal, not a resource, so these labels stay Persian regardless of the app
     * locale.
     */
    TransactionType(final int code, final String nameFa) {
        this.code = code;
        this.nameFa = nameFa;
    }

    public int getCode() {
        return code;
    }

    public String getNameFa() {
        return nameFa;
    }
}
