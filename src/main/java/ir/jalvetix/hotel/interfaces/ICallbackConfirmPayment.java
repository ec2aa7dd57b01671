/*
 * Single-method callback that hands a ConfirmPayment result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.ConfirmPayment;

public interface ICallbackConfirmPayment {
    void onCallbackConfirmPayment(ConfirmPayment result);
}
