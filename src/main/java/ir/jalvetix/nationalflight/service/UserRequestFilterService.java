/*
 * Sends a request filter by POSTing the given parameters to api/UserRequestFilter and returns the
 * server's FilterResponse to a RequestFilterFragment. The JSON body is parsed with Gson into a
 * field and then delivered on the UI thread. Failures of either shape, and exceptions thrown while
 * starting the request, deliver null the same way.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.fragment.RequestFilterFragment;
import ir.jalvetix.nationalflight.model.FilterResponse;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class UserRequestFilterService {

    /**
     * Result kept in a field so the posted Runnable can read it after onSuccess has returned; a
     * second call on the same instance overwrites it.
     */
    private FilterResponse filterResponse;
    private Gson gson = new Gson();

    /**
     * The fragment must be a RequestFilterFragment and activity must be non-null, since each
     * outcome is posted with activity.runOnUiThread.
     */
    public void getUserRequestFilterService(Activity activity, Context context, Fragment fragment, RequestParams requestParams) {
        try {
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/UserRequestFilter", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    filterResponse = gson.fromJson(response.toString(), FilterResponse.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((RequestFilterFragment) fragment).afterGetRequestFilter(filterResponse);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((RequestFilterFragment) fragment).afterGetRequestFilter(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Forwarding with a null JSONObject keeps a single failure path: a plain-text
                    // error body gives the same null result as a JSON one.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }
            }, 120000);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((RequestFilterFragment) fragment).afterGetRequestFilter(null);
                }
            });
        }
    }

}
