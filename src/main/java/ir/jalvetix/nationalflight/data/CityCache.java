package ir.jalvetix.nationalflight.data;

import ir.jalvetix.nationalflight.model.ResponseCity;

import java.util.ArrayList;

/**
 * The domestic flight cities fetched once while the app runs. Each reader gets its own copy of the
 * list, so a screen that removes a city from what it shows leaves the kept list whole.
 */
public class CityCache {

    private static CityCache instance;
    private ResponseCity cities;

    public static synchronized CityCache getInstance() {
        if (instance == null)
            instance = new CityCache();
        return instance;
    }

    public ResponseCity getCities() {
        if (cities == null || cities.getResult() == null)
            return cities;
        ResponseCity copy = new ResponseCity();
        copy.setResult(new ArrayList<>(cities.getResult()));
        return copy;
    }

    public void setCities(ResponseCity cities) {
        this.cities = cities;
    }
}
