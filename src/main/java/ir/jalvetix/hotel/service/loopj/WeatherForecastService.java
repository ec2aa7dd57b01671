/*
 * Sends a GET with the given RequestParams through LoopjSingleton.getWeather, with a timeout
 * argument of 120000, and hands the outcome to an ICallbackForecastService on the activity's UI
 * thread. On success the JSON body is parsed with Gson into DaysForecastWeather inside the UI
 * runnable. A JSON failure, a parse error, or an exception while starting the request each give
 * the listener null. The listener is set once in the constructor, and the last result is kept in a
 * field.
 */
package ir.jalvetix.hotel.service.loopj;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.global.model.DaysForecastWeather;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallbackForecastService;

import org.json.JSONObject;

public class WeatherForecastService {

    private DaysForecastWeather daysForecastWeather;
    private Gson gson = new Gson();
    private ICallbackForecastService iCallbackForecastService;

    public WeatherForecastService(ICallbackForecastService iCallbackForecastService) {

        this.iCallbackForecastService = iCallbackForecastService;
    }


    public void getWeatherForecastService(final Activity activity, Context context, RequestParams params, String url) {
        try {
            LoopjSingleton.getWeather(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                    super.onSuccess(statusCode, headers, responseObject);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing runs on the UI thread here. If parsing throws, the listener
                            // gets null for this request.
                            DaysForecastWeather result = null;
                            try {
                                result = gson.fromJson(responseObject.toString(), DaysForecastWeather.class);
                            } catch (Exception e) {
                            }
                            // The field is overwritten even when the result is null, so a failed
                            // parse replaces an earlier successful result.
                            daysForecastWeather = result;
                            iCallbackForecastService.onCallbackWeatherService(daysForecastWeather);
                        }
                    });

                }

                // Receives failures that the handler delivers with a JSON body or with no body,
                // including requests that got no response at all. In each of these cases the
                // listener gets null.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iCallbackForecastService.onCallbackWeatherService(null);
                        }
                    });

                }
            }, 120000);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iCallbackForecastService.onCallbackWeatherService(null);
                }
            });
        }
    }
}
