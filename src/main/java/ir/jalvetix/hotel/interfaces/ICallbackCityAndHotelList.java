/*
 * Single-method callback that hands a list of AutoCompleteViewModel entries to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.AutoCompleteViewModel;

import java.util.List;

public interface ICallbackCityAndHotelList {
    void onCallBackGetCityAndHotelList(List<AutoCompleteViewModel> result);
}
