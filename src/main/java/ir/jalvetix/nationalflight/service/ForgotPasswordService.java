/*
 * Posts request parameters to the host's "api/ForgotPassword" path through LoopjSingleton and
 * parses the JSON reply into ForgetPassword with Gson. The result goes to a static
 * afterForgotPassword method on the class that matches the calling activity: MainActivity,
 * TrainInfoActivity, FlightInfoActivity, FlightListActivity or HotelDetailActivity. Both failure
 * callbacks, and exceptions while posting, deliver null through the same dispatch. Activities of
 * any other class get no callback.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.nationalflight.activity.FlightInfoActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.model.ForgetPassword;
import ir.jalvetix.train.activity.TrainInfoActivity;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class ForgotPasswordService {

    private final Gson gson = new Gson();
    /**
     * Overwritten by each successful reply; the failure paths pass null rather than this field.
     */
    private ForgetPassword forgetPassword = null;

    /**
     * The parameters go as RequestParams rather than the JSON body that ConfirmOrderService sends;
     * context is used only to issue the request.
     */
    public void forgotPassword(final Activity activity, final Context context, final RequestParams requestParams ) {


        try {
            LoopjSingleton.post(context , AppConstants.getHostUrl() + "api/ForgotPassword" , requestParams  , new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    // Successful is not checked here; the receiving screen reads it together with
                    // ErrorMessage.
                    forgetPassword = gson.fromJson(response.toString(), ForgetPassword.class);
                    // The receivers are static methods, so the activity instance only decides
                    // which class gets the result, and the first matching instanceof wins.
                    if (activity instanceof MainActivity) {
                        MainActivity.afterForgotPassword(forgetPassword);
                    } else if (activity instanceof TrainInfoActivity) {
                        TrainInfoActivity.afterForgotPassword(forgetPassword);
                    } else if (activity instanceof FlightInfoActivity) {
                        FlightInfoActivity.afterForgotPassword(forgetPassword);
                    }else if (activity instanceof FlightListActivity) {
                        FlightListActivity.afterForgotPassword(forgetPassword);
                    }else if (activity instanceof HotelDetailActivity) {
                        HotelDetailActivity.afterForgotPassword(forgetPassword);
                    }

                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {

                    // Error details are dropped; each receiver gets only null.
                    if (activity instanceof MainActivity) {
                        MainActivity.afterForgotPassword(null);
                    } else if (activity instanceof TrainInfoActivity) {
                        TrainInfoActivity.afterForgotPassword(null);
                    } else if (activity instanceof FlightInfoActivity) {
                        FlightInfoActivity.afterForgotPassword(null);
                    }else if (activity instanceof FlightListActivity) {
                        FlightListActivity.afterForgotPassword(null);
                    }else if (activity instanceof HotelDetailActivity) {
                        HotelDetailActivity.afterForgotPassword(null);
                    }

                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    // The cast selects the JSONObject overload, so a string error body takes the
                    // same null dispatch as a JSON one.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }

            } , 1000*120);

        } catch(Exception ex){
            // Reached when issuing the post throws, and mirrors the failure dispatch.
            if (activity instanceof MainActivity) {
                MainActivity.afterForgotPassword(null);
            } else if (activity instanceof TrainInfoActivity) {
                TrainInfoActivity.afterForgotPassword(null);
            } else if (activity instanceof FlightInfoActivity) {
                FlightInfoActivity.afterForgotPassword(null);
            }else if (activity instanceof FlightListActivity) {
                FlightListActivity.afterForgotPassword(null);
            }else if (activity instanceof HotelDetailActivity) {
                HotelDetailActivity.afterForgotPassword(null);
            }
        }

    }//end forgotPassword



}//end class
