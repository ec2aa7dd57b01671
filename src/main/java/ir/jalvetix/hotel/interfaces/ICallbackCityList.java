/*
 * Single-method callback that hands a CityListModel result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.CityListModel;

public interface ICallbackCityList {
    void onCallbackGetCityList(CityListModel result);
}
