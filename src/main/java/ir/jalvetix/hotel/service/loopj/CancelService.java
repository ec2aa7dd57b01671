/*
 * Posts a JSON body to protectedBaseUrl through LoopjSingleton.postHotel and reports the parsed
 * ResponseCancel, or null on failure, to the ICallbackCancelReserve given to the constructor.
 * Results are delivered on whichever thread runs the handler, with no runOnUiThread step here.
 */
package ir.jalvetix.hotel.service.loopj;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallbackCancelReserve;
import ir.jalvetix.hotel.model.ResponseCancel;

import org.json.JSONObject;

public class CancelService {
    private Gson gson = new Gson();
    private ICallbackCancelReserve listener;
    /**
     * Last parsed reply, replaced on each success.
     */
    private ResponseCancel responseCancel;

    public CancelService(ICallbackCancelReserve listener) {
        this.listener = listener;
    }

    public void sendCancelVoucher(Context context, JSONObject param, String protectedBaseUrl) {
        try {
            LoopjSingleton.postHotel(context, protectedBaseUrl, param, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    responseCancel = gson.fromJson(response.toString(), ResponseCancel.class);
                    listener.onCallbackCancelReserve(responseCancel);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Null is the only failure signal the listener gets; status code and error
                    // body are dropped.
                    listener.onCallbackCancelReserve(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    listener.onCallbackCancelReserve(null);
                }
            }, 120000);
        }
        catch (Exception e){
            // Exceptions while starting the request report null as well.
            listener.onCallbackCancelReserve(null);
        }
    }
}
