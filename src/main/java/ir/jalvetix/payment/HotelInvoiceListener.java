package ir.jalvetix.payment;

import ir.jalvetix.global.model.ResultCharge;

/**
 * The hotel invoice as the payment helper reports to it: a credit payment to go on with, and the
 * charge screen's result to read.
 */
public interface HotelInvoiceListener {

    void onCreditPayment();

    ResultCharge parseChargeResult(String rawResult);
}
