/*
 * Sends a reservation as a JSON POST through LoopjSingleton.postHotel, with a timeout argument of
 * 120000, and reports the result to an ICallbackReserve on the activity's UI thread. A successful
 * response is parsed with Gson into a ReserveResponseModel and passed to the listener. Both
 * failure overloads, and any exception thrown while starting the request, pass null instead, so
 * callers read null as failure. The listener is fixed in the constructor, and the parsed model is
 * kept in a field between the network callback and the UI runnable.
 */
package ir.jalvetix.hotel.service.loopj;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallbackReserve;
import ir.jalvetix.hotel.model.ReserveResponseModel;

import org.json.JSONObject;

public class ReserveService {


    /**
     * Assigned in onSuccess before the runnable is posted, so the runnable reads the model parsed
     * for this response.
     */
    private ReserveResponseModel reserveResponseModel;
    private Gson gson = new Gson();
    private ICallbackReserve listener;

    public ReserveService(ICallbackReserve listener) {
        this.listener = listener;
    }

    public void postGuest(final Activity activity, Context context, JSONObject jsonObject, String url) {
        try {
            LoopjSingleton.postHotel(context, url, jsonObject, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                    super.onSuccess(statusCode, headers, responseObject);
                    reserveResponseModel = gson.fromJson(responseObject.toString(), ReserveResponseModel.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackReserve(reserveResponseModel);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackReserve(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Sends a failure whose body is not JSON into the JSON overload, so the
                    // listener also gets null in that case.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }
            }, 120000);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallbackReserve(null);
                }
            });
        }
    }
}
