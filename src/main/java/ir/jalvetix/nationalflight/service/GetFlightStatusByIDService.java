/*
 * Fetches a list of flights by id and returns it to MainActivity.afterGetFlightStatusByIDService,
 * passing null on any failure or exception. The reply must be a JSON array, which is parsed into
 * an ArrayList of AvailableFlight. Callbacks call the activity directly rather than through
 * runOnUiThread, and the url is used as given, without a host prefix.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.model.AvailableFlight;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFlightStatusByIDService {
    //Gson
    Gson gson = new Gson();

    /**
     * Last parsed list, replaced on each successful reply.
     */
    ArrayList<AvailableFlight> availableFlights;

    public void getFlightStatusByID(final Activity activity, Context context, RequestParams params,
                                    String url) {
        // An exception thrown while starting the request reaches the same activity callback with
        // null.
        try {
            LoopjSingleton.get(context, url,
                    params, new JsonHttpResponseHandler() {

                        // Only an array body reaches this handler. The TypeToken keeps the generic
                        // element type, which a plain ArrayList.class would lose to erasure, so
                        // Gson builds AvailableFlight items rather than untyped maps.
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                            super.onSuccess(statusCode, headers, response);

                            // Proccess data in list form
                            availableFlights = gson.fromJson(response.toString(), new TypeToken<ArrayList<AvailableFlight>>() {}.getType());

                            //Call finalize service in activity class
                            ((MainActivity) activity).afterGetFlightStatusByIDService(availableFlights);
                        }

                        // Array, text and object failure bodies are treated alike, each reporting
                        // null.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            //Call finalize service in activity class
                            ((MainActivity) activity).afterGetFlightStatusByIDService(null);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            //Call finalize service in activity class
                            ((MainActivity) activity).afterGetFlightStatusByIDService(null);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            //Call finalize service in activity class
                            ((MainActivity) activity).afterGetFlightStatusByIDService(null);
                        }
                    }, 120000

            );
        } catch (Exception exception) {
            //Call finalize service in activity class
            ((MainActivity) activity).afterGetFlightStatusByIDService(null);
        }
    }
}
