/*
 * Single-method callback that hands a CurrentWeather result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.weather.model.CurrentWeather;

public interface ICallbackWeatherService {
    void onCallbackWeatherService(CurrentWeather result);
}
