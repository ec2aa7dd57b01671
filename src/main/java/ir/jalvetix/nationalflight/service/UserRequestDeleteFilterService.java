/*
 * Deletes a saved request filter by sending jsonRequest in a DELETE to api/UserRequestFilter and
 * reports the server's answer to an AutoAlertFragment. A successful JSON body is parsed into a
 * ResponseActionFilter and stored in a field before being posted to the UI thread. Both failure
 * overloads, and any exception while starting the request, post null instead. The plain-text
 * failure overload delegates to the JSON one, so there is a single failure path.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.fragment.AutoAlertFragment;
import ir.jalvetix.nationalflight.model.ResponseActionFilter;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class UserRequestDeleteFilterService {
    Gson gson = new Gson();
    /**
     * Last parsed delete result, read by the Runnable after onSuccess returns; using the same
     * instance for another delete overwrites it.
     */
    ResponseActionFilter deleteFilterResponse;

    /**
     * The fragment must be an AutoAlertFragment and activity must be non-null, since every outcome
     * is posted with activity.runOnUiThread.
     */
    public void getUserRequestDeleteFilterService(Activity activity, Context context, Fragment fragment, JSONObject jsonRequest) {
        try {
            LoopjSingleton.del(context, AppConstants.getHostUrl() + "api/UserRequestFilter", jsonRequest, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    deleteFilterResponse = gson.fromJson(response.toString(), ResponseActionFilter.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((AutoAlertFragment) fragment).afterGetUserRequestDeleteFilterList(deleteFilterResponse);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((AutoAlertFragment) fragment).afterGetUserRequestDeleteFilterList(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }
            }, 120000);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((AutoAlertFragment) fragment).afterGetUserRequestDeleteFilterList(null);
                }
            });
        }
    }
}
