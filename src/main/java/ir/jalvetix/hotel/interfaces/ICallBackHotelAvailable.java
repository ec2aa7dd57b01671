/*
 * Single-method callback that hands a HotelAvailable result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.HotelAvailable;

public interface ICallBackHotelAvailable {
    void onCallbackHotelAvailable(HotelAvailable result);
}
