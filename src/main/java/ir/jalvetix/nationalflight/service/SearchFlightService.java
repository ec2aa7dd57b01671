/*
 * Runs a flight search as an HTTP GET to api/SearchFlight and returns the raw JSON text to a
 * FlightListActivity. The result is not parsed here: the activity receives response.toString() on
 * success and null on any failure, and each outcome is delivered through runOnUiThread so the
 * activity can update its views. The twoWays flag is not sent to the server. It is only passed
 * back unchanged, so the activity knows which kind of search the reply belongs to.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class SearchFlightService {

    /**
     * The activity must be a FlightListActivity; context is used only for the HTTP call.
     */
    public void searchFlights(final Activity activity, Context context, final RequestParams requestParams, final boolean twoWays) {
        try {
            LoopjSingleton.get(context, AppConstants.getHostUrl() + "api/SearchFlight", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                    // response is declared final so the Runnable can still read it after onSuccess
                    // has returned.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FlightListActivity) activity).aftersSearchFlight(response.toString(), twoWays);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FlightListActivity) activity).aftersSearchFlight(null, twoWays);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FlightListActivity) activity).aftersSearchFlight(null, twoWays);
                        }
                    });
                }
            }, 120000);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((FlightListActivity) activity).aftersSearchFlight(null, twoWays);
                }
            });
        }
    }
}
