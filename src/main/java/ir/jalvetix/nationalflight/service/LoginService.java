/*
 * Signs the user in and reports the outcome to a LoginDialog. signin POSTs params to api/AppLogin/
 * on the host and parses a JSON object reply into Profile. It then calls
 * loginDialog.afterLoginService on the UI thread; failures with an object or text body, and
 * exceptions while sending, pass null instead. The Activity is used only for runOnUiThread and is
 * never cast.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.model.Profile;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.LoginDialog;

import org.json.JSONObject;

public class LoginService {

    private final Gson gson = new Gson();
    /**
     * Last profile parsed from a successful reply; it starts null and is read by the UI-thread
     * Runnable.
     */
    private Profile profile = null;

    public void signin(final Activity activity, Context context,
                       final LoginDialog loginDialog, RequestParams params) {

        try {

            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/AppLogin/" , params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
                        // The profile is parsed before switching threads, so only the dialog
                        // callback runs on the UI thread.
                        profile = gson.fromJson(responseString.toString(), Profile.class);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loginDialog.afterLoginService(profile);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loginDialog.afterLoginService(null);
                            }
                        });
                    }

                    // A reply body that is not JSON ends here and, like an object-body failure,
                    // gives the dialog null.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loginDialog.afterLoginService(null);
                            }
                        });
                    }
                    }, 120000
            );
        } catch (Exception exception) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loginDialog.afterLoginService(null);
                }
            });
        }
    }
}
