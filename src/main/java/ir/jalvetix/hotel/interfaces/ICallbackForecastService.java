/*
 * Single-method callback that hands a DaysForecastWeather result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.global.model.DaysForecastWeather;

public interface ICallbackForecastService {
    void onCallbackWeatherService(DaysForecastWeather result);
}
