/*
 * Single-method callback passing a PaymentOrder together with a needsToPay string.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.PaymentOrder;

public interface ICallbackPaymentTime {
    void onCallbackPaymentTime(PaymentOrder paymentOrder, String needsToPay);
}
