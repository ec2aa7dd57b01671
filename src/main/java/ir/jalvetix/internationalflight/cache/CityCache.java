package ir.jalvetix.internationalflight.cache;

import ir.jalvetix.helper.retrofit.model.city.CitySearchResponse;

/** The international flight city search's first page with no query (its popular places); null before it is loaded. */
public class CityCache {

    private static CityCache instance;
    private CitySearchResponse cities;

    public static synchronized CityCache getInstance() {
        if (instance == null)
            instance = new CityCache();
        return instance;
    }

    public CitySearchResponse getCities() {
        return cities;
    }

    public void setCities(CitySearchResponse cities) {
        this.cities = cities;
    }
}
