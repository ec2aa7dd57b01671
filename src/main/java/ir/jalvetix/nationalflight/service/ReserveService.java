/*
 * Reserves a flight ticket and hands the result to FactorActivity. reserve POSTs params to
 * api/ReserveFlightTicket on the host, parses a JSON object reply into Reserve and calls
 * afterReserveService. Failures and exceptions while sending pass null instead. The activity must
 * be a FactorActivity, and callbacks run directly, not through runOnUiThread.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.FactorActivity;
import ir.jalvetix.nationalflight.model.Reserve;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class ReserveService {

    private final Gson gson = new Gson();

    /**
     * isOneWay is not sent to the host; it is only passed back unchanged with every result, null
     * or not.
     */
    public void reserve(final Activity activity, Context context, RequestParams params,
                        final boolean isOneWay) {
        try {

            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/ReserveFlightTicket",
                params, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        Reserve reserve = gson.fromJson(response.toString(), Reserve.class);
                        ((FactorActivity) activity).afterReserveService(reserve, isOneWay);
                    }

                    // Object-body and text-body failures both report null.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        ((FactorActivity) activity).afterReserveService(null, isOneWay);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ((FactorActivity) activity).afterReserveService(null, isOneWay);
                    }
                    }, 120000

            );
        } catch (Exception exception) {
            ((FactorActivity) activity).afterReserveService(null, isOneWay);
        }
    }
}
