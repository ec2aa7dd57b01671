/*
 * Submits a sign-up by POSTing the given parameters to api/SignUpUser1StepVerification and returns
 * a SignupCertificate, parsed from the JSON body with Gson, to a SignUpFragment. Either failure
 * callback, or an exception while starting the request, reports null instead, so the fragment
 * treats null as an unsuccessful sign-up.
 */
package ir.jalvetix.nationalflight.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.fragment.SignUpFragment;
import ir.jalvetix.nationalflight.model.SignupCertificate;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class SignupUserService {
    private final Gson gson = new Gson();

    /**
     * The fragment must be a SignUpFragment; the result is passed straight from the handler
     * callback, without runOnUiThread.
     */
    public void signup(final Fragment fragment, Context context, RequestParams requestParams) {
        try {
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/SignUpUser1StepVerification", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SignupCertificate signupCertificate = gson.fromJson(response.toString(), SignupCertificate.class);
                    ((SignUpFragment) fragment).afterSignupUserService(signupCertificate);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    ((SignUpFragment) fragment).afterSignupUserService(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ((SignUpFragment) fragment).afterSignupUserService(null);
                }
            }, 120000);
        } catch (Exception e) {
            ((SignUpFragment) fragment).afterSignupUserService(null);
        }
    }
}
