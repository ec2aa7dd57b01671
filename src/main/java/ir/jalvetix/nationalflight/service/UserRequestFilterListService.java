/*
 * Loads a list of request filters with an HTTP GET to a URL supplied by the caller and hands a
 * parsed FilterList to an AutoAlertFragment. Unlike the services that build their endpoint from
 * AppConstants, this one takes the full URL in the deleteURL parameter, so the caller builds it,
 * host included. On success the Gson result is stored in a field and posted to the UI thread.
 * Every failure, including an exception before the request starts, posts null.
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
import ir.jalvetix.nationalflight.fragment.AutoAlertFragment;
import ir.jalvetix.nationalflight.model.FilterList;

import org.json.JSONObject;

public class UserRequestFilterListService {

    Gson gson = new Gson();
    /**
     * Latest parsed list; the posted Runnable reads this field, so a second request on the same
     * instance replaces the value it will see.
     */
    FilterList filterList;

    /**
     * deleteURL is used as given as the GET target; activity must be non-null because all results
     * go through runOnUiThread.
     */
    public void getUserRequestFilterList(Activity activity, Context context, Fragment fragment, RequestParams requestParams, String deleteURL) {
        try {
            LoopjSingleton.get(context, deleteURL, requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    filterList = gson.fromJson(response.toString(), FilterList.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((AutoAlertFragment) fragment).afterGetUserRequestFilterList(filterList);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((AutoAlertFragment) fragment).afterGetUserRequestFilterList(null);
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
                    ((AutoAlertFragment) fragment).afterGetUserRequestFilterList(null);
                }
            });
        }
    }

}
