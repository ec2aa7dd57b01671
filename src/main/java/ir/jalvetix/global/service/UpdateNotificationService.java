/*
 * Sends a PUT with the given params to the token endpoint and acts on no outcome. Each success
 * overload for object, array and string bodies is overridden with an empty body, as are three
 * failure overloads. No listener exists, and an exception while starting the request is caught and
 * ignored, so callers learn nothing of the result.
 */
package ir.jalvetix.global.service;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateNotificationService {

    /**
     * Takes no Context, unlike the other services here, and returns before any response arrives.
     */
    public void updateToken(RequestParams params) {
        try {
            LoopjSingleton.put(AppConstants.getHostUrl() + "api/Token", params, new JsonHttpResponseHandler() {
                // The empty overrides for object, array and string bodies accept any response form
                // without acting on it.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                }

                // The empty failure overrides ignore errors whether the body is JSON or plain
                // text.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
                }
            }, 120000);
        } catch (Exception e) {
        }
    }

}
