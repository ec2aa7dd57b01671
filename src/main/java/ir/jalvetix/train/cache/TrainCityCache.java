package ir.jalvetix.train.cache;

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

    public CitySearchResponse getCities() {
        return cities;
    }

    public void setCities(CitySearchResponse cities) {
        this.cities = cities;
    }
}
