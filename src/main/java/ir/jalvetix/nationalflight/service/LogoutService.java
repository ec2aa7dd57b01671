/*
 * Signs the user out and reports the outcome to MainActivity. signout POSTs params to
 * api/AppLogout on the host and parses a JSON object reply into Logout. It then calls
 * afterLogoutService on the UI thread; object-body or text-body failures and exceptions while
 * sending pass null. The activity must be a MainActivity, as every callback casts to it.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.model.Logout;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class LogoutService {

    private final Gson gson = new Gson();
    /**
     * Last parsed logout reply; it starts null and is read by the UI-thread Runnable after a
     * success.
     */
    private Logout logout = null;

    public void signout(final Activity activity, Context context,RequestParams params) {

        try {

            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/AppLogout" , params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
                        // Parsing happens on the response callback, and only the activity call is
                        // posted to the UI thread.
                        logout = gson.fromJson(responseString.toString(), Logout.class);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ((MainActivity) activity).afterLogoutService(logout);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ((MainActivity) activity).afterLogoutService(null);
                            }
                        });
                    }

                    // Failures whose body is not JSON report null the same way as object-body
                    // failures.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ((MainActivity) activity).afterLogoutService(null);
                            }
                        });
                    }
                    }, 120000

            );
        } catch (Exception exception) {
            // An exception while posting is reported as null, also on the UI thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((MainActivity) activity).afterLogoutService(null);
                }
            });
        }
    }
}
