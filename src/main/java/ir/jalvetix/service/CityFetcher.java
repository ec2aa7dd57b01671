/*
 * Requests the city list with the caller's params and hands it, parsed with one shared gson, to
 * the city search screen.
 */
package ir.jalvetix.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.activity.SearchCityActivity;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.model.ResponseCity;
import ir.jalvetix.utils.ApiConfig;

/** Fetches the cities flights leave from and go to; null means the call or its reply failed. */
public class CityFetcher {

    private final Gson gson = new Gson();

    /**
     * activity must be a SearchCityActivity; both callbacks cast it without a check, so any other
     * Activity throws ClassCastException when the reply arrives.
     */
    public void fetchCities(final Activity activity, Context context, RequestParams params) {
        LoopjSingleton.get(context, ApiConfig.getBaseUrl() + "api/GetCity", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // A reply that parses but has no data is also passed on as null, so the screen
                // sees an empty reply, a parse failure and a failed call the same way.
                ResponseCity cities;
                try {
                    cities = gson.fromJson(response, ResponseCity.class);
                } catch (JsonParseException e) {
                    cities = null;
                }
                ((SearchCityActivity) activity).onCitiesLoaded(cities == null || cities.getData() == null ? null : cities);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                ((SearchCityActivity) activity).onCitiesLoaded(null);
            }
        }, 1000 * 120);
    }
}
