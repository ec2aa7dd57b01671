/*
 * Fetches configuration with a GET request through LoopjSingleton, parses the JSON body with Gson
 * into Configure and passes it to the calling screen's afterConfigureService. Failures of either
 * form, and exceptions while issuing the request, pass null instead. The caller is found by
 * instanceof checks against SplashActivity, ShareFlightActivity and MainActivity, and an activity
 * of any other class gets no callback.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.activity.ShareFlightActivity;
import ir.jalvetix.nationalflight.activity.SplashActivity;
import ir.jalvetix.nationalflight.model.Configure;

import org.json.JSONObject;

public class ConfigureService {

    private final Gson gson = new Gson();
    /**
     * Replaced on each success and never reset; the failure callbacks pass null, not this field.
     */
    private Configure configure = null;
    public void getConfig(final Activity activity, final Context context, final RequestParams requestParams ) {



        try {

            // The endpoint is a fixed absolute address, not built from AppConstants.getHostUrl()
            // as in the other services.
            LoopjSingleton.get(context , "https://travel.example/api/GetConfigure/" , requestParams  , new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    configure = gson.fromJson(response.toString(), Configure.class);

                    // The checks run in this order and stop at the first match, so a subclass of
                    // an earlier type is handled by that earlier branch.
                    if (activity instanceof SplashActivity) {
                        ((SplashActivity) activity).afterConfigureService(configure);
                    } else if (activity instanceof ShareFlightActivity) {
                        ((ShareFlightActivity) activity).afterConfigureService(configure);
                    } else if (activity instanceof MainActivity) {
                        ((MainActivity) activity).afterConfigureService(configure);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {


                    // No runOnUiThread is used here, so the screen is called on whatever thread
                    // the handler delivers the callback on.
                    if (activity instanceof SplashActivity) {
                        ((SplashActivity) activity).afterConfigureService(null);
                    } else if (activity instanceof ShareFlightActivity) {
                        ((ShareFlightActivity) activity).afterConfigureService(null);
                    } else if (activity instanceof MainActivity) {
                        ((MainActivity) activity).afterConfigureService(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                    if (activity instanceof SplashActivity) {
                        ((SplashActivity) activity).afterConfigureService(null);
                    } else if (activity instanceof ShareFlightActivity) {
                        ((ShareFlightActivity) activity).afterConfigureService(null);
                    } else if (activity instanceof MainActivity) {
                        ((MainActivity) activity).afterConfigureService(null);
                    }
                }

            } , 1000*120);

        } catch(Exception ex){
            // Same dispatch as in the callbacks, reached when issuing the request throws.
            if (activity instanceof SplashActivity) {
                ((SplashActivity) activity).afterConfigureService(null);
            } else if (activity instanceof ShareFlightActivity) {
                ((ShareFlightActivity) activity).afterConfigureService(null);
            } else if (activity instanceof MainActivity) {
                ((MainActivity) activity).afterConfigureService(null);
            }
        }

    }//end getConfig



}//end class
