/*
 * Single-method callback that hands a CityPlaces result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.CityPlaces;

public interface ICallbackHotelList {
    void onCallbackHotelList(CityPlaces result);
}
