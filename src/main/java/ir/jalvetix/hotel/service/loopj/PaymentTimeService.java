/*
 * Fetches a JSON object from protectedBaseUrl through LoopjSingleton.getHotel, parses it into
 * PaymentOrder and hands it with the server's Date header text to ICallbackPaymentTime. Results
 * from each overridden callback and from a start-up exception are posted to the main thread with
 * activity.runOnUiThread; failures send null for both values. The text-failure overload delegates
 * to the JSONObject one, so both share a single path.
 */
package ir.jalvetix.hotel.service.loopj;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallbackPaymentTime;
import ir.jalvetix.hotel.model.PaymentOrder;

import org.json.JSONObject;

public class PaymentTimeService {
    private ICallbackPaymentTime listener;
    private Gson gson = new Gson();
    /**
     * Keeps its earlier value, or null, when no header name in the reply contains Date.
     */
    private String currentTime;
    private PaymentOrder mPaymentOrder;

    public PaymentTimeService(ICallbackPaymentTime listener) {
        this.listener = listener;
    }

    public void getPaymentTime(Context context, final Activity activity, RequestParams params, String protectedBaseUrl) {
        try {
            LoopjSingleton.getHotel(context, protectedBaseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    // The header lookup runs before the Runnable is posted, so the time string is
                    // set when the listener reads it; commas are removed, such as the one after
                    // the weekday.
                    for (int i = 0; i < headers.length; i++) {
                        if (headers[i].getName().contains("Date")) {
                            currentTime = headers[i].getValue().replace(",", "");
                            break;
                        }
                    }
                    mPaymentOrder = gson.fromJson(response.toString(), PaymentOrder.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackPaymentTime(mPaymentOrder, currentTime);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackPaymentTime(null, null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The cast to JSONObject selects the JSONObject failure overload; a bare null
                    // would match both it and the JSONArray overload and not compile.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }
            }, 120000);
        }
        catch (Exception e){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallbackPaymentTime(null, null);
                }
            });
        }
    }
}
