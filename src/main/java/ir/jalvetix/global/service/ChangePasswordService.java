/*
 * Posts a password change request and reports the result to the listener given at construction. A
 * JSON object returned on success is parsed by Gson into ResultChangePassword. The overridden
 * failure handlers, and any exception while starting the request, report null. A null result
 * therefore means the request failed, while a parsed result with a false success flag means the
 * server refused the change.
 */
package ir.jalvetix.global.service;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.global.interfaces.ICallbackChangePassword;
import ir.jalvetix.global.model.ResultChangePassword;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class ChangePasswordService {
    private final Gson gson;
    private ICallbackChangePassword listener;
    /**
     * Keeps only the latest parsed result; each new success replaces it.
     */
    private ResultChangePassword resultChangePassword = null;

    public ChangePasswordService(ICallbackChangePassword listener) {
        gson = new Gson();
        this.listener = listener;
    }

    public void changePassword(final Context context, RequestParams params) {
        try {
            // Runs asynchronously, so the result arrives only through the listener and never as a
            // return value.
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/Profile/changePassword", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The whole JSON object is mapped onto the IsSuccess and Message fields by
                    // name.
                    resultChangePassword = gson.fromJson(response.toString(), ResultChangePassword.class);
                    listener.onCallbackChangePassword(resultChangePassword);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                    // Error responses with a JSON body are reduced to null, which drops the
                    // server's message.
                    listener.onCallbackChangePassword(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    listener.onCallbackChangePassword(null);
                }
            }, 120000);
        } catch (Exception e) {
            // Ensures the listener is called even when the request throws before it is sent.
            listener.onCallbackChangePassword(null);
        }
    }
}
