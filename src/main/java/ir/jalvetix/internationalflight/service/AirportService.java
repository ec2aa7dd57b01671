/*
 * Fetches an airport list over HTTP and hands the result to one callback. On success the JSON body
 * is parsed with Gson into a CityModel. On either failure variant, or an exception thrown while
 * starting the request, the callback gets null instead. Each instance keeps its own listener and
 * the last model it parsed.
 */
package ir.jalvetix.internationalflight.service;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.internationalflight.interfaces.ICallbackInternationalCity;
import ir.jalvetix.internationalflight.model.CityModel;

import org.json.JSONObject;

public class AirportService {
    private final Gson gson = new Gson();
    private CityModel cityModel;
    private ICallbackInternationalCity listener;

    public AirportService(ICallbackInternationalCity listener) {
        this.listener = listener;
    }
    /**
     * The last argument to getInternational is 2 * 60 * 1000 = 120000. The listener is called
     * either from the response handler or from the catch block.
     */
    public void getAirportList(Context c , RequestParams params ,String url){
        try {
            LoopjSingleton.getInternational(c, url, params , new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Gson leaves fields missing from the body at their defaults; the fragment
                    // treats a resulting null item list as an error.
                    cityModel = gson.fromJson(response.toString() , CityModel.class);
                    listener.OnCallbackGetInternationalCity(cityModel);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    listener.OnCallbackGetInternationalCity(null);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    listener.OnCallbackGetInternationalCity(null);
                }
            } , 2 * 60 * 1000);
        } catch (Exception ste) {
            listener.OnCallbackGetInternationalCity(null);
        }
    }
}
