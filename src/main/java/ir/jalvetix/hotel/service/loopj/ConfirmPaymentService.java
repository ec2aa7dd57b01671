/*
 * Posts a JSON body to protectedBaseUrl through LoopjSingleton.postHotel, parses the JSON object
 * reply into ConfirmPayment and passes it, or null on failure, to the ICallbackConfirmPayment
 * given to the constructor. Results from each overridden callback, and from an exception while
 * starting the request, reach the listener on the main thread via activity.runOnUiThread.
 */
package ir.jalvetix.hotel.service.loopj;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallbackConfirmPayment;
import ir.jalvetix.hotel.model.ConfirmPayment;

import org.json.JSONObject;

public class ConfirmPaymentService {
    private Gson gson = new Gson();
    private ICallbackConfirmPayment listener;
    /**
     * Kept in a field because the Runnable posted from onSuccess reads it after the handler
     * returns; a later request overwrites it.
     */
    private ConfirmPayment mConfirmPayment;

    public ConfirmPaymentService(ICallbackConfirmPayment listener) {
        this.listener = listener;
    }

    public void getConfirmPayment(final Activity activity, Context context, JSONObject param, String protectedBaseUrl) {
        try {
            LoopjSingleton.postHotel(context, protectedBaseUrl, param, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Gson ignores JSON fields with no match in ConfirmPayment and leaves fields
                    // absent from the reply at their defaults.
                    mConfirmPayment = gson.fromJson(response.toString(), ConfirmPayment.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackConfirmPayment(mConfirmPayment);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Failure results are posted to the main thread too, so the listener's null
                    // case runs on the same thread as its success case.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackConfirmPayment(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackConfirmPayment(null);
                        }
                    });
                }
            }, 120000);
        }
        catch (Exception e){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallbackConfirmPayment(null);
                }
            });
        }
    }
}
