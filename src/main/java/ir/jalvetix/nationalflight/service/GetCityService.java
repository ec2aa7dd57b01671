/*
 * Fetches a city list from the host for the city search screen and returns it to
 * SearchCityActivity. getCityList appends url to AppConstants.getHostUrl() and issues a GET
 * through LoopjSingleton. When the reply arrives, it reads the static
 * SearchCityActivity.mTransportationType to decide whether the JSON is parsed as a ResponseCity
 * ("NationalFlight") or a ResponseCityTrain ("Train"). Each outcome goes to the matching
 * after-callback on the UI thread through activity.runOnUiThread, with null standing for failure.
 * The activity passed in must be a SearchCityActivity, since every callback casts to it.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.SearchCityActivity;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.train.model.ResponseCityTrain;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class GetCityService {

    /**
     * One Gson instance is reused to parse every reply this service receives.
     */
    private final Gson gson = new Gson();

    /**
     * These hold the last parsed reply for each transport type; each is set on the response
     * callback and read back by the Runnable posted to the UI thread.
     */
    private ResponseCity responseCity;
    private ResponseCityTrain responseCityTrain;

    public void getCityList(Activity activity, Context context, RequestParams params, String url) {

        try {

            LoopjSingleton.get(context, AppConstants.getHostUrl()+url, params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
                            // The transport type is read when the reply arrives, not when the
                            // request starts, and it decides which model the body is parsed into;
                            // a value other than "NationalFlight" or "Train" leaves the reply
                            // unreported.
                            if (SearchCityActivity.mTransportationType.equals("NationalFlight")) {
                                responseCity = gson.fromJson(responseString.toString(), ResponseCity.class);
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ((SearchCityActivity) activity).afterGetCityService(responseCity);
                                    }
                                });
                            }

                            else if (SearchCityActivity.mTransportationType.equals("Train")) {
                                responseCityTrain = gson.fromJson(responseString.toString(), ResponseCityTrain.class);
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ((SearchCityActivity) activity).afterGetCityServiceTrain(responseCityTrain);
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                            // Failures branch on the same two transport values and report null to
                            // the matching callback.
                            if (SearchCityActivity.mTransportationType.equals("NationalFlight")) {

                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ((SearchCityActivity) activity).afterGetCityService(null);
                                    }
                                });
                            }
                            else if (SearchCityActivity.mTransportationType.equals("Train")) {

                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ((SearchCityActivity) activity).afterGetCityServiceTrain(null);
                                    }
                                });
                            }


                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // Non-JSON failure bodies are routed to the JSONObject overload above;
                            // the cast to JSONObject picks that overload out of the handler's
                            // JSONObject and JSONArray variants, which a bare null could not do.
                            onFailure(statusCode, headers, throwable, (JSONObject) null);
                        }
                    }, 120000

            );
        } catch (Exception exception) {
            // An exception while sending reports through afterGetCityServiceTrain when the transport
            // type is "Train", and through afterGetCityService otherwise.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (SearchCityActivity.mTransportationType.equals("Train")) {
                        ((SearchCityActivity) activity).afterGetCityServiceTrain(null);
                    } else {
                        ((SearchCityActivity) activity).afterGetCityService(null);
                    }
                }
            });
        }
    }

}
