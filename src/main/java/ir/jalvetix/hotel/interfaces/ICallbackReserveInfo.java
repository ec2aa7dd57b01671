/*
 * Single-method callback that hands a ReserveInfo result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.ReserveInfo;

public interface ICallbackReserveInfo {
    void onCallbackReserveInfo(ReserveInfo result);
}
