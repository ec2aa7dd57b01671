package ir.jalvetix.train.cache;

import com.google.gson.Gson;

import ir.jalvetix.helper.retrofit.response.train.CitySearchResponse;

/**
 * The train stations fetched once while the app runs.
 */
public class TrainCityCache {

    private static TrainCityCache instance;
    private CitySearchResponse cities;

    public static synchronized TrainCityCache getInstance() {
        if (instance == null)
            instance = new TrainCityCache();
        return instance;
    }

    /** A copy, so a screen that removes a city from its list leaves the stations kept here. */
    public CitySearchResponse getCities() {
        return cities == null ? null : new Gson().fromJson(new Gson().toJson(cities), CitySearchResponse.class);
    }

    public void setCities(CitySearchResponse cities) {
        this.cities = cities;
    }
}
