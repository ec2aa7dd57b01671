/*
 * Posts the request parameters to the train food list endpoint and uses Gson to turn the JSON
 * array reply into a list of TrainFood. It keeps the raw reply text in shared preferences and
 * hands the list to TrainInfoActivity.afterGetFoodService on the main thread. The three failure
 * overrides and the catch around the call report null through that same callback, so the activity
 * must treat null as a failed load. The activity passed in must be a TrainInfoActivity, or each
 * callback's cast throws ClassCastException.
 */
package ir.jalvetix.train.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.train.activity.TrainInfoActivity;
import ir.jalvetix.train.model.TrainFood;
import ir.jalvetix.utils.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTrainFoodListService
{
    /**
     * Last parsed list, written by the success handler just before the posted Runnable reads it;
     * each successful response replaces it.
     */
    ArrayList<TrainFood> trainFoods;
    Gson gson = new Gson();
    private SharedPreferences prefs;

    public void getTrains(final Activity activity, final Context context, RequestParams params)
    {
        try
        {
            // The final 20000 argument is shorter than the 120000 that every other service in this
            // package passes.
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/GetTrainFoodList", params, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                {
                    // The empty anonymous TypeToken subclass keeps the ArrayList<TrainFood>
                    // element type available at runtime, which Gson needs to build TrainFood items
                    // rather than generic maps.
                    trainFoods = gson.fromJson(response.toString(), new TypeToken<ArrayList<TrainFood>>()
                    {
                    }.getType());

                    prefs = context.getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
                    // Stores the raw JSON text, not the parsed list, under the key
                    // trainFoodDeparture, so a later reader must parse it again; apply writes in
                    // the background and does not block this callback.
                    prefs.edit().putString("trainFoodDeparture", response.toString()).apply();

                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((TrainInfoActivity) activity).afterGetFoodService(trainFoods);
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
                            ((TrainInfoActivity) activity).afterGetFoodService(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((TrainInfoActivity) activity).afterGetFoodService(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((TrainInfoActivity) activity).afterGetFoodService(null);
                        }
                    });
                }
            }, 20000);
        } catch (Exception ex)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ((TrainInfoActivity) activity).afterGetFoodService(null);
                }
            });
        }
    }
}
