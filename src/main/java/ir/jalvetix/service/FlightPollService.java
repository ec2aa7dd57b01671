/*
 * Performs one poll for the flights of a search already started, and passes the parsed
 * GetFlightResponse, or null, to the flight list screen. The request id taken from the
 * SearchFlightResponse tells the server which search to read.
 */
package ir.jalvetix.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.activity.FlightListActivity;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.model.GetFlightResponse;
import ir.jalvetix.model.SearchFlightRequest;
import ir.jalvetix.model.SearchFlightResponse;
import ir.jalvetix.utils.ApiConfig;

/**
 * Asks for the flights a started search has found so far (one poll; the list screen schedules the
 * next ones). null means the call or its reply failed.
 */
public class FlightPollService {

    private final Gson gson = new Gson();

    /**
     * activity must be a FlightListActivity, since both callbacks cast it unchecked. search must
     * be non-null, because its request id is read before the request is built.
     */
    public void pollFlights(final Activity activity, Context context, SearchFlightResponse search,
                            SearchFlightRequest request, int maxRequests, boolean searching, RequestParams params) {
        // The request id is put into the URL's query string as id, and params travel in the same
        // GET request.
        LoopjSingleton.get(context, ApiConfig.getBaseUrl() + "api/GetFlight?id=" + search.getRequestId(), params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        // A reply that fails to parse is reported like a failed call, as null.
                        GetFlightResponse flights;
                        try {
                            flights = gson.fromJson(response, GetFlightResponse.class);
                        } catch (JsonParseException e) {
                            flights = null;
                        }
                        ((FlightListActivity) activity).onFlightsLoaded(flights);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        ((FlightListActivity) activity).onFlightsLoaded(null);
                    }
                }, 1000 * 120);
    }
}
