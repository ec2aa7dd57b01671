/*
 * Delivers a picked city result item together with an accompanying string.
 */
package ir.jalvetix.internationalflight.interfaces;

import ir.jalvetix.internationalflight.model.CityModel;

public interface ICallbackSelectInternationalCity {
    void OnCallbackSelectCity(CityModel.ResultItem resultItem, String model);
}
