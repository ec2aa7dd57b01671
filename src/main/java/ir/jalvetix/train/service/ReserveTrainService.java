/*
 * Posts a reservation request and passes the TrainReserve that Gson parses to
 * FactorTrainActivity.afterReserveService; the three failure overrides and a thrown post pass null
 * instead. The isReturn flag is not sent to the server; it is only echoed back with the result so
 * the activity can match the reply to the call that made it. Callbacks run directly, without
 * runOnUiThread, and the activity must be a FactorTrainActivity.
 */
package ir.jalvetix.train.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.train.activity.FactorTrainActivity;
import ir.jalvetix.train.model.TrainReserve;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReserveTrainService
{
    private final Gson gson = new Gson();

    public void reserve(final Activity activity, Context context, RequestParams params, final boolean isReturn)
    {
        try
        {
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/TrainReserve", params, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    // Gson fills TrainReserve from the reply's matching fields and leaves any
                    // missing field at its default.
                    TrainReserve trainReserve = gson.fromJson(response.toString(), TrainReserve.class);
                    ((FactorTrainActivity) activity).afterReserveService(trainReserve, isReturn);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    ((FactorTrainActivity) activity).afterReserveService(null, isReturn);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    ((FactorTrainActivity) activity).afterReserveService(null, isReturn);
                }

                // Array error bodies, like the other two failure shapes, report null with the same
                // isReturn.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                {
                    ((FactorTrainActivity) activity).afterReserveService(null, isReturn);
                }
            }, 120000);
        } catch (Exception ex)
        {
            ((FactorTrainActivity) activity).afterReserveService(null, isReturn);
        }
    }
}
