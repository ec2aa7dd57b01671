/*
 * Requests the app's configuration with the caller's params and gives the parsed Configure, or
 * null, to the splash screen.
 */
package ir.jalvetix.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.activity.SplashActivity;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.model.Configure;
import ir.jalvetix.utils.ApiConfig;

/** Fetches the app's configuration for the splash; null means the call or its reply failed. */
public class ConfigFetcher {

    private final Gson gson = new Gson();

    /**
     * activity must be a SplashActivity; both callbacks cast it unchecked, so another Activity
     * throws ClassCastException once the reply arrives.
     */
    public void fetchConfig(final Activity activity, Context context, RequestParams params) {
        LoopjSingleton.get(context, ApiConfig.getBaseUrl() + "api/GetConfigure/", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Unlike the city fetch, no field of the parsed object is checked: any reply that
                // parses, even one missing every field, reaches the splash as non-null.
                Configure configure;
                try {
                    configure = gson.fromJson(response, Configure.class);
                } catch (JsonParseException e) {
                    configure = null;
                }
                ((SplashActivity) activity).onConfigureLoaded(configure);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                ((SplashActivity) activity).onConfigureLoaded(null);
            }
        }, 1000 * 120);
    }
}
