package ir.jalvetix.hotel.listener;

import ir.jalvetix.helper.retrofit.model.hotel.CitySearchResponse;

/** Told which city the user picked from the hotel city list. */
public interface CityPickListener {

    void onCitySelected(CitySearchResponse.CityResult cityResult);
}
