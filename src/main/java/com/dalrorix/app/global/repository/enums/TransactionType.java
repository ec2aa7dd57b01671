/*
 * Lists the kinds of account transaction, each pairing a fixed numeric code with a display label
 * in Persian and a string name given through the a_2 annotation. The code and the label are set
 * once in the constructor and exposed read-only, so each constant stays unchanged.
 */
package com.dalrorix.app.global.repository.enums;

import ac.a_2;

import androidx.annotation.Keep;

@Keep
public enum TransactionType {

    @a_2("INVALID")
    INVALID(0, "نامشخص"),
    @a_2("IncreaseChargeByPaymentGateway")
    INCREASE_CHARGE_BY_PAYMENT_GATEWAY(1, "افزایش شارژ (واریز)"),
    @a_2("DecreaseChargeOrCreditBySale")
    DECREASE_CHARGE_OR_CREDIT_BY_SALE(2, "کاهش شارژ (خرید خدمات)"),
    @a_2("IncreaseChargeOrCreditByRefund")
    INCREASE_CHARGE_OR_CREDIT_BY_REFUND(3, "افزایش شارژ (استرداد)"),
    @a_2("DecreaseChargeByWithdraw")
    DECREASE_CHARGE_BY_WITHDRAW(4, "کاهش شارژ (پرداخت)"),
    @a_2("IncreaseCredit")
    INCREASE_CREDIT(5, "افزایش اعتبار"),
    @a_2("DecreaseCredit")
    DECREASE_CREDIT(6, "کاهش اعتبار"),
    @a_2("OldTransactionDecrease")
    OLD_TRANSACTION_DECREASE(7, "کاهش اعتبار (تراکنش های قدیمی)"),
    @a_2("OldTransactionIncrease")
    OLD_TRANSACTION_INCREASE(8, "افزایش اعتبار (تراکنش های قدیمی)"),
    @a_2("IncreaseChargeOrCreditByReverse")
    INCREASE_CHARGE_OR_CREDIT_BY_REVERSE(9, "برگشت پول بابت سفارش ناموفق"),

    @a_2("ManualIncreaseCharge")
    MANUAL_INCREASE_CHARGE(10, "افزایش دستی حساب نقدی"),
    @a_2("ManualDecreaseCharge")
    MANUAL_DECREASE_CHARGE(11, "کاهش دستی حساب نقدی"),
    ;

    /**
     * Codes run 0 through 11 in declaration order, so for every constant getCode() equals
     * ordinal(); inserting or reordering constants would break that match.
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
