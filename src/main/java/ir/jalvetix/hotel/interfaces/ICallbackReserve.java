/*
 * Single-method callback that hands a ReserveResponseModel result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.ReserveResponseModel;

public interface ICallbackReserve {
    void onCallbackReserve(ReserveResponseModel result);
}
