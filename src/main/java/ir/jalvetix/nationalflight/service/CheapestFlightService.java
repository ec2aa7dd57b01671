/*
 * Sends a GET request through LoopjSingleton and hands the result to a FlightListActivity. On
 * success the JSON body is parsed with Gson into CheapestFlight and passed to afterCheapestFlight.
 * Any failure, or an exception while issuing the request, passes null instead on the UI thread.
 * Callers must pass a FlightListActivity as both activity and context, because success casts
 * activity and the failure paths cast context.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.model.CheapestFlight;

import org.json.JSONObject;

public class CheapestFlightService {

    /**
     * Overwritten by each successful response, so it holds this instance's latest parsed result.
     */
    CheapestFlight cheapestFlight;

    Gson gson = new Gson();
    public void getCheapestFlight(final Activity activity, final Context context, final RequestParams requestParams, String resourcePath) {

        try {

            LoopjSingleton.get(context , resourcePath , requestParams  , new JsonHttpResponseHandler() {
                // Unlike the failure paths, this calls afterCheapestFlight directly rather than
                // through runOnUiThread; a Gson exception here is outside the surrounding try.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    cheapestFlight = gson.fromJson(response.toString(), CheapestFlight.class);
                    ((FlightListActivity)activity).afterCheapestFlight(cheapestFlight);
                }

                // Both failure overloads end the same way, so the screen gets null whatever form
                // the error body takes.
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FlightListActivity)context).afterCheapestFlight(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FlightListActivity)context).afterCheapestFlight(null);
                        }
                    });
                }

            } , 1000*120);

        } catch(Exception ex){
            // Covers exceptions thrown while issuing the request, not ones raised later inside the
            // callbacks.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((FlightListActivity)context).afterCheapestFlight(null);
                }
            });
        }

    }//end getCheapestFlight



}//end class
