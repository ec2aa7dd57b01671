/*
 * Fetches a JSON object from protectedBaseUrl via LoopjSingleton.getHotel, parses it into
 * HotelDetail and reports it, or null on failure, to the ICallbackHotelDetail given to the
 * constructor. Success, both failure overloads and a start-up exception each post their result
 * with activity.runOnUiThread, so listener code runs on the main thread and may touch views
 * directly.
 */
package ir.jalvetix.hotel.service.loopj;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallbackHotelDetail;
import ir.jalvetix.hotel.model.HotelDetail;

import org.json.JSONObject;

public class HotelDetailService {
    /**
     * Written on success and read by the posted Runnable; it keeps the last parsed detail until
     * the next success.
     */
    private HotelDetail hotelDetail;
    private ICallbackHotelDetail listener;
    private Gson gson = new Gson();

    public HotelDetailService(ICallbackHotelDetail listener) {
        this.listener = listener;
    }

    /**
     * activity is used only for runOnUiThread; context is passed on to LoopjSingleton.
     */
    public void getHotelDetail(final Activity activity, Context context, RequestParams params, String protectedBaseUrl) {
        try {
            LoopjSingleton.getHotel(context, protectedBaseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Parsing happens before the hop to the main thread, so the Gson work stays
                    // inside the response callback.
                    hotelDetail = gson.fromJson(response.toString(), HotelDetail.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackHotelDetail(hotelDetail);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // The error body is ignored; the listener gets only null.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackHotelDetail(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Null also marks an HTTP failure whose body is not JSON.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackHotelDetail(null);
                        }
                    });
                }
            }, 120000);
        }
        catch (Exception e){
            // Reached when starting the request throws; reported the same way as an HTTP failure.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallbackHotelDetail(null);
                }
            });
        }
    }
}
