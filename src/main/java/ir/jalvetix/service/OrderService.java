/*
 * Posts an order as a JSON body and reports the parsed Order to the passengers screen together
 * with the reply text it came from.
 */
package ir.jalvetix.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.activity.PassengersInfoActivity;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.model.Order;
import ir.jalvetix.utils.ApiConfig;

import org.json.JSONObject;

/**
 * Confirms a flight's passengers as an order. The passengers screen gets the order with its raw
 * reply (which the invoice reads again), or nulls when the call failed.
 */
public class OrderService {

    private final Gson gson = new Gson();

    /**
     * activity must be a PassengersInfoActivity; the callbacks cast it unchecked.
     */
    public void sendOrder(final Activity activity, Context context, JSONObject order) {
        LoopjSingleton.post(context, ApiConfig.getBaseUrl() + "api/ConfirmOrder", order, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // The raw response is passed only alongside a parsed Order. A parse failure gives
                // (null, null), exactly like a failed call, so the screen never gets text without
                // an object.
                Order result;
                try {
                    result = gson.fromJson(response, Order.class);
                } catch (JsonParseException e) {
                    result = null;
                }
                ((PassengersInfoActivity) activity).handleOrderResult(result, result == null ? null : response);
            }

            // The status and body of a failed call are dropped.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                ((PassengersInfoActivity) activity).handleOrderResult(null, null);
            }
        });
    }
}
