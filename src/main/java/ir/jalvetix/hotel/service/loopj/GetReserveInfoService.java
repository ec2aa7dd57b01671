/*
 * Fetches a reply from protectedBaseUrl via LoopjSingleton.getHotel and, when it is a JSON object,
 * parses it into ReserveInfo for the ICallbackReserveInfo listener. It also overrides the
 * JSON-array and plain-string success callbacks, so a successful reply of either other shape
 * reports null. Results from every overridden callback, and from a start-up exception, are posted
 * to the main thread with activity.runOnUiThread.
 */
package ir.jalvetix.hotel.service.loopj;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallbackReserveInfo;
import ir.jalvetix.hotel.model.ReserveInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetReserveInfoService {
    /**
     * Read by the posted Runnable after onSuccess returns; each successful parse replaces it.
     */
    private ReserveInfo reserveInfo;
    private ICallbackReserveInfo listener;
    private Gson gson = new Gson();

    public GetReserveInfoService(ICallbackReserveInfo listener) {
        this.listener = listener;
    }

    public void getReserveInfo(final Activity activity, Context context, RequestParams params, String protectedBaseUrl) {
        try {
            LoopjSingleton.getHotel(context, protectedBaseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    reserveInfo = gson.fromJson(response.toString(), ReserveInfo.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackReserveInfo(reserveInfo);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Same effect as postNull, written out inline.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackReserveInfo(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    postNull();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    postNull();
                }

                // A JSON array reply counts as a failure, so the listener gets null.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    postNull();
                }

                // Called by loopj when the reply parses to a plain string rather than an object or
                // array; it is also reported as null.
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    postNull();
                }

                // Helper of the anonymous handler that keeps each non-object outcome on the
                // main-thread null path.
                private void postNull() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackReserveInfo(null);
                        }
                    });
                }
            }, 120000);
        }
        catch (Exception e){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallbackReserveInfo(null);
                }
            });
        }
    }
}
