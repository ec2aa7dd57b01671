/*
 * Receives a parsed city result, or null when the request fails.
 */
package ir.jalvetix.internationalflight.interfaces;

import ir.jalvetix.internationalflight.model.CityModel;

public interface ICallbackInternationalCity {
    void OnCallbackGetInternationalCity(CityModel cityModel);
}
