/*
 * Single-method callback that hands a ResponseCancel result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.ResponseCancel;

public interface ICallbackCancelReserve {
    void onCallbackCancelReserve(ResponseCancel result);
}
