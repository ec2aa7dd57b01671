/*
 * Posts the search parameters to the available-trains endpoint and delivers the GetTrainResponse
 * that Gson parses to TrainListActivity.afterGetTrainService on the main thread. When the request
 * fails, that callback gets null instead. The failure overrides and the array-body override all
 * funnel into the JSONObject failure override, so one method decides what a failed search reports.
 * The activity must be a TrainListActivity for the casts to succeed.
 */
package ir.jalvetix.train.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.train.model.GetTrainResponse;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTrainService
{
    /**
     * Holds the last parsed reply; the onSuccess parameter is also named response, so the handler
     * has to write GetTrainService.this.response to reach this field.
     */
    GetTrainResponse response;
    Gson gson = new Gson();

    public void getTrains(final Activity activity, final Context context, RequestParams params)
    {
        try
        {
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/GetTrainAvailables", params, new JsonHttpResponseHandler()
            {
                // Only JSON object bodies are mapped here; any other body, on success or failure,
                // reports null like a failure.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    GetTrainService.this.response = gson.fromJson(response.toString(), GetTrainResponse.class);

                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((TrainListActivity) activity).afterGetTrainService(GetTrainService.this.response);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((TrainListActivity) activity).afterGetTrainService(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    // Casting null to JSONObject is what selects the JSONObject failure overload;
                    // a bare null would be ambiguous between the overloads taking JSONObject and
                    // JSONArray.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                {
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                {
                    // The cast nulls pin this call to the JSONObject failure overload, so an array
                    // reply ends in the same single reporting method.
                    onFailure(statusCode, headers, (Throwable) null, (JSONObject) null);
                }
            }, 120000);
        } catch (Exception ex)
        {
            // Reached when post itself throws before any response arrives; the activity still gets
            // its null result on the main thread.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ((TrainListActivity) activity).afterGetTrainService(null);
                }
            });
        }
    }
}
