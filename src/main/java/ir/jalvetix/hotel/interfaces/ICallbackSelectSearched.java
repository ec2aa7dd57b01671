/*
 * Single-method callback that hands an AutoCompleteHotel.ViewModel item to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.AutoCompleteHotel;

public interface ICallbackSelectSearched {
    void onCallbackSelectSearched(AutoCompleteHotel.ViewModel item);
}
