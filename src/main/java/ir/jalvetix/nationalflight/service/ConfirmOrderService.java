/*
 * Posts an order as a JSON body through LoopjSingleton, parses the reply into Order with Gson and
 * returns it to the calling screen with the raw JSON text. AddPassengerActivity is always reached
 * through runOnUiThread and gets afterConfirmOrderService. FactorActivity is called directly; it
 * gets afterConfirmOrderServiceChangePrice when isChangePrice is true and afterConfirmOrderService
 * otherwise. On failure, or when posting throws, the same targets receive null and an empty
 * string. Other activity types get no callback.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.activity.FactorActivity;
import ir.jalvetix.nationalflight.model.Order;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class ConfirmOrderService {
    /**
     * The Runnable posted for AddPassengerActivity reads this field when it runs, not when it is
     * posted, so it sees the latest parsed order.
     */
    private Order orderResponse;
    private final Gson gson = new Gson();


    /**
     * isChangePrice is not declared final but is captured by the anonymous handler, so it must
     * stay effectively final.
     */
    public void confirmOrder(final Activity activity, final Context context, final JSONObject params, boolean is2Way , boolean isChangePrice) {
        // Both endpoints share the host from AppConstants.getHostUrl(); is2Way true selects
        // "api/ConfirmOrder2ways" and false selects "api/ConfirmOrder".
        String urlString = is2Way ? AppConstants.getHostUrl()+"api/ConfirmOrder2ways" : AppConstants.getHostUrl()+"api/ConfirmOrder";

        try {
            LoopjSingleton.post(context, urlString, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {

                    // The raw response text is passed on too, so a screen can keep the JSON as
                    // received alongside the parsed Order.
                    orderResponse = gson.fromJson(response.toString(), Order.class);
                    if (activity instanceof  AddPassengerActivity) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((AddPassengerActivity) activity).afterConfirmOrderService(orderResponse , response.toString());
                            }
                        });
                    }else if (activity instanceof FactorActivity) {
                        if(isChangePrice){
                            ((FactorActivity)activity).afterConfirmOrderServiceChangePrice(orderResponse , response.toString());

                        }else{
                            ((FactorActivity)activity).afterConfirmOrderService(orderResponse , response.toString());
                        }
                    }

                }

                // Error bodies are ignored; only null and an empty string reach the screen.
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    if (activity instanceof AddPassengerActivity) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((AddPassengerActivity) activity).afterConfirmOrderService(null , "");
                            }
                        });

                    }
                    else if (activity instanceof FactorActivity) {
                        if(isChangePrice){
                            ((FactorActivity)activity).afterConfirmOrderServiceChangePrice(null , "");

                        }else{
                            ((FactorActivity)activity).afterConfirmOrderService(null , "");
                        }
                    }
                }
                // The cast on null selects the JSONObject overload among the handler's onFailure
                // variants, so string-bodied errors reuse the same dispatch.
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }

            }, 1000 * 120);
        } catch (Exception ex) {

            // Reached when posting throws before any callback, and mirrors the failure dispatch.
            if (activity instanceof AddPassengerActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AddPassengerActivity) activity).afterConfirmOrderService(null , "");
                    }
                });
            }else if (activity instanceof FactorActivity) {
                if(isChangePrice){
                    ((FactorActivity)activity).afterConfirmOrderServiceChangePrice(null , "");

                }else{
                    ((FactorActivity)activity).afterConfirmOrderService(null , "");
                }
            }

        }
    }

}// end class
