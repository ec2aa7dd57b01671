/*
 * Single-method callback that hands a HotelDetail result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.HotelDetail;

public interface ICallbackHotelDetail {
    void onCallbackHotelDetail(HotelDetail result);
}
