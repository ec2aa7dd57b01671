/*
 * Lists transaction kinds, each with an integer code and a Persian label returned by getNameFa.
 * Gson reads and writes them by the camel-case SerializedName strings, which differ from the
 * constant names. Renaming a constant therefore leaves JSON unchanged, but editing an annotation
 * value breaks matching with existing data.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum  TransactionType {
    @SerializedName(value = "INVALID")
    INVALID(0, "نامشخص"),
    @SerializedName(value = "IncreaseChargeByPaymentGateway")
    INCREASE_CHARGE_BY_PAYMENT_GATEWAY(1, "افزایش شارژ (واریز)"),
    @SerializedName(value = "DecreaseChargeOrCreditBySale")
    DECREASE_CHARGE_OR_CREDIT_BY_SALE(2, "کاهش شارژ (خرید خدمات)"),
    @SerializedName(value = "IncreaseChargeOrCreditByRefund")
    INCREASE_CHARGE_OR_CREDIT_BY_REFUND(3, "افزایش شارژ (استرداد)"),
    @SerializedName(value = "DecreaseChargeByWithdraw")
    DECREASE_CHARGE_BY_WITHDRAW(4, "کاهش شارژ (پرداخت)"),
    @SerializedName(value = "IncreaseCredit")
    INCREASE_CREDIT(5, "افزایش اعتبار"),
    @SerializedName(value = "DecreaseCredit")
    DECREASE_CREDIT(6, "کاهش اعتبار"),
    @SerializedName(value = "OldTransactionDecrease")
    OLD_TRANSACTION_DECREASE(7, "کاهش اعتبار (تراکنش های قدیمی)"),
    @SerializedName(value = "OldTransactionIncrease")
    OLD_TRANSACTION_INCREASE(8, "افزایش اعتبار (تراکنش های قدیمی)"),
    @SerializedName(value = "IncreaseChargeOrCreditByReverse")
    INCREASE_CHARGE_OR_CREDIT_BY_REVERSE(9, "برگشت پول بابت سفارش ناموفق"),
    @SerializedName(value = "ManualIncreaseCharge")
    MANUAL_INCREASE_CHARGE(10, "افزایش دستی حساب نقدی"),
    @SerializedName(value = "ManualDecreaseCharge")
    MANUAL_DECREASE_CHARGE(11, "کاهش دستی حساب نقدی");

    /**
     * In FinancialManagementFragment.setAmountText, codes 1, 3, 5, 8 and 9 render as green
     * increases and 2, 4, 6 and 7 as red decreases. Codes 0, 10 and 11 match no case there.
     */
    private final int code;
    private final String nameFa;

    TransactionType(int code, String nameFa) {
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
