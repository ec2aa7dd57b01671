/*
 * Sends the given parameters in an HTTP PUT to a URL supplied by the caller and reports the
 * resulting ResponseActionFilter to a RequestFilterFragment. The URL arrives complete in putURL,
 * so the caller adds the host itself. On success the body parsed by Gson is stored in a field and
 * posted to the UI thread. The plain-text failure overload delegates to the JSON one, which posts
 * null, as the exception path also does when sending fails.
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
import ir.jalvetix.nationalflight.model.ResponseActionFilter;

import org.json.JSONObject;

public class UserRequestUpdateFilterService {
    Gson gson = new Gson();
    /**
     * Holds the latest parsed update result for the posted Runnable; a later call on this instance
     * replaces it.
     */
    ResponseActionFilter updateFilterResponse;

    /**
     * The fragment must be a RequestFilterFragment and activity must be non-null;
     * afterGetUserRequestUpdateFilterList is called for success and failure alike, with null
     * marking failure.
     */
    public void getUserRequestUpdateFilterService(Activity activity, Context context, Fragment fragment, RequestParams requestParams, String putURL) {
        try {
            LoopjSingleton.put(context, putURL, requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    updateFilterResponse = gson.fromJson(response.toString(), ResponseActionFilter.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((RequestFilterFragment) fragment).afterGetUserRequestUpdateFilterList(updateFilterResponse);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((RequestFilterFragment) fragment).afterGetUserRequestUpdateFilterList(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }
            }, 120000);
        } catch (Exception e) {
            // Exceptions thrown while building or starting the PUT still reach the fragment as
            // null.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((RequestFilterFragment) fragment).afterGetUserRequestUpdateFilterList(null);
                }
            });
        }
    }
}
