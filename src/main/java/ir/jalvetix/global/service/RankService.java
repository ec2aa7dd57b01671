/*
 * Posts a rank to the server and reports the server's reply to the listener given at construction.
 * A JSON object returned on success is parsed into ResponseRank. The overridden failure handlers,
 * and any exception thrown while starting the request, pass null. Callers must therefore treat a
 * null response as a failed submission.
 */
package ir.jalvetix.global.service;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.global.interfaces.ICallbackSendRank;
import ir.jalvetix.global.model.ResponseRank;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class RankService {
    private final Gson gson;
    private ICallbackSendRank listener;
    /**
     * Holds the most recent parsed reply and is overwritten by each successful call.
     */
    private ResponseRank responseRank = null;

    public RankService(ICallbackSendRank listener) {
        gson = new Gson();
        this.listener = listener;
    }

    public void sendRank(final Context context, RequestParams params) {
        try {
            // Returns before the server answers, and the reply reaches the caller only through
            // onCallbackRank.
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/rank", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Gson maps response keys to ResponseRank fields by name.
                    responseRank = gson.fromJson(response.toString(), ResponseRank.class);
                    listener.onCallbackRank(responseRank);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                    // An error response with a JSON body still yields only null, with the status
                    // code dropped.
                    listener.onCallbackRank(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    listener.onCallbackRank(null);
                }
            }, 120000);
        } catch (Exception e) {
            // Covers exceptions thrown before the request is sent, so the listener is still called
            // once.
            listener.onCallbackRank(null);
        }
    }

}
