/*
 * Fetches an airline rank from the server with a GET request and hands the outcome to the listener
 * given at construction. A successful JSON object is parsed by Gson into ResponseAirlineRank. The
 * two overridden failure handlers, and any exception thrown while starting the request, report
 * null instead, so the listener must check for null.
 */
package ir.jalvetix.global.service;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.global.interfaces.ICallbackAirlineRank;
import ir.jalvetix.global.model.ResponseAirlineRank;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class AirlineRankService {
    private final Gson gson;
    private ICallbackAirlineRank listener;
    /**
     * Holds the most recent parsed response; each success overwrites it before passing it to the
     * listener.
     */
    private ResponseAirlineRank responseAirlineRank = null;

    public AirlineRankService(ICallbackAirlineRank listener) {
        gson = new Gson();
        this.listener = listener;
    }

    public void getRank(final Context context, RequestParams params) {
        try {
            // The call returns at once and the handler methods run later, so getRank itself
            // returns nothing.
            LoopjSingleton.get(context, AppConstants.getHostUrl() + "api/rank/1", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Gson fills fields by name, so JSON keys that are missing leave the matching
                    // fields at their defaults.
                    responseAirlineRank = gson.fromJson(response.toString(), ResponseAirlineRank.class);
                    listener.onCallbackAirlineRank(responseAirlineRank);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                    // Called for error responses with a JSON body; the status code and body are
                    // not passed on.
                    listener.onCallbackAirlineRank(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    listener.onCallbackAirlineRank(null);
                }
            }, 120000);
        } catch (Exception e) {
            // Catches exceptions raised while building or queueing the request, so the listener
            // still hears back when the request never starts.
            listener.onCallbackAirlineRank(null);
        }
    }

}
