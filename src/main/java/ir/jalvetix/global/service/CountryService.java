/*
 * Posts a search to the country-codes endpoint and hands the listener a list of Country objects.
 * Success is handled only for a JSON array body, which Gson turns into an ArrayList through a
 * TypeToken. The overridden failure handlers, and any exception while starting the request, give
 * the listener null, so a null list means failure rather than no matches.
 */
package ir.jalvetix.global.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.global.interfaces.ICallbackCountry;
import ir.jalvetix.global.model.Country;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.utils.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryService {
    private final Gson gson;
    private ICallbackCountry listener;
    /**
     * Holds the last parsed list and is replaced by each successful response.
     */
    private ArrayList<Country> countries = null;

    public CountryService(ICallbackCountry listener) {
        gson = new Gson();
        this.listener = listener;
    }

    public void getCountries(final Context context, JSONObject params) {
        try {
            // The params are sent as a JSON object, unlike the RequestParams used by the other
            // services here.
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/searchcountrycodes", params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // The anonymous TypeToken subclass keeps the generic element type that erasure
                    // would drop, so Gson builds Country objects rather than generic maps.
                    countries = gson.fromJson(response.toString(), new TypeToken<ArrayList<Country>>() {
                    }.getType());
                    listener.onCallbackCountry(countries);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                    listener.onCallbackCountry(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    listener.onCallbackCountry(null);
                }
            }, 120000);
        } catch (Exception e) {
            // Reports null when an exception is thrown while starting the request.
            listener.onCallbackCountry(null);
        }
    }

}
