/*
 * Loads one user filter and hands it to MainActivity.afterGetFilterByIdService, with null for
 * every failure or exception. The url is used exactly as given, with no host prefix. The callbacks
 * call MainActivity directly rather than posting through runOnUiThread. The activity argument must
 * be a MainActivity for the casts to succeed.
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
import ir.jalvetix.nationalflight.model.UserFilter;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFilterByIdService {


    /**
     * Last parsed filter; replaced on each successful reply.
     */
    private UserFilter filter;

    private Gson gson = new Gson();

    public void getUserFilter(Activity activity, Context context, RequestParams params, String url) {
        try {
            LoopjSingleton.get(context, url,
                    params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // A successful reply is expected to carry a JSON object, which Gson
                            // maps onto UserFilter before it is passed on.
                            filter = gson.fromJson(response.toString(), UserFilter.class);
                            ((MainActivity)activity).afterGetFilterByIdService(filter);


                        }

                        // Object, array and plain-text failure bodies all end the same way, with a
                        // null filter.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            ((MainActivity)activity).afterGetFilterByIdService(null);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            ((MainActivity)activity).afterGetFilterByIdService(null);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            ((MainActivity)activity).afterGetFilterByIdService(null);
                        }
                    }, 120000

            );
        } catch (Exception exception) {
            ((MainActivity)activity).afterGetFilterByIdService(null);
        }
    }
}
