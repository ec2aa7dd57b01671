/*
 * Fetches UserSharjActivity data by POSTing the given parameters to api/UserSharjActivity and
 * shows it in a TransactionFragment. A successful JSON body is parsed with Gson into a field and
 * passed to afterTransactionService on the UI thread. The plain-text failure overload forwards to
 * the JSON one. That handler and the exception handler both pass null, so the fragment sees null
 * for every kind of failure.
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
import ir.jalvetix.nationalflight.fragment.TransactionFragment;
import ir.jalvetix.nationalflight.model.UserSharjActivity;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class UserSharjActivityService {

    /**
     * Last parsed result; the Runnable reads it after onSuccess returns, so a second request on
     * the same instance overwrites it.
     */
    private UserSharjActivity userSharjActivity;

    private final Gson gson = new Gson();

    /**
     * The fragment must be a TransactionFragment and activity must be non-null, because every
     * outcome is posted through activity.runOnUiThread.
     */
    public void getSharjs(final Activity activity, Context context, RequestParams requestParams, final Fragment fragment) {
        try {
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/UserSharjActivity", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    userSharjActivity = gson.fromJson(response.toString(), UserSharjActivity.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TransactionFragment) fragment).afterTransactionService(userSharjActivity);
                        }
                    });

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TransactionFragment) fragment).afterTransactionService(null);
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
                    ((TransactionFragment) fragment).afterTransactionService(null);
                }
            });
        }
    }
}
