/*
 * Starts a flight search and passes the reply text, unparsed, to the flight list screen.
 */
package ir.jalvetix.service;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.activity.FlightListActivity;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.utils.ApiConfig;

/** Starts a flight search; the list screen gets the raw reply, or null when the call failed. */
public class SearchSender {

    /**
     * activity must be a FlightListActivity, because both callbacks cast it unchecked. Parsing is
     * left to the screen, so a non-null reply here only means the server answered with a 2xx
     * status; any error gives null.
     */
    public void sendSearch(final Activity activity, Context context, RequestParams params) {
        LoopjSingleton.get(context, ApiConfig.getBaseUrl() + "api/SearchFlight", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                ((FlightListActivity) activity).onSearchResponse(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                ((FlightListActivity) activity).onSearchResponse(null);
            }
        }, 1000 * 120);
    }
}
