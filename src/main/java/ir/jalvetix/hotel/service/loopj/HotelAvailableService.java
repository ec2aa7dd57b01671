/*
 * Fetches a JSON object from protectedBaseUrl via LoopjSingleton.getHotel, parses it into
 * HotelAvailable and passes it to the ICallBackHotelAvailable set in the constructor. Both failure
 * overloads and an exception thrown while starting the request pass null instead. Results from
 * each overridden callback are posted through activity.runOnUiThread, so the listener runs on the
 * main thread.
 */
package ir.jalvetix.hotel.service.loopj;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallBackHotelAvailable;
import ir.jalvetix.hotel.model.HotelAvailable;

import org.json.JSONObject;

public class HotelAvailableService {
    private ICallBackHotelAvailable listener;
    /**
     * Shared by every request on this instance; the posted Runnable reads whatever value the field
     * holds when it runs.
     */
    private HotelAvailable hotelAvailable;
    private Gson gson = new Gson();

    public HotelAvailableService(ICallBackHotelAvailable listener) {
        this.listener = listener;
    }

    public void getHotelAvailable(final Activity activity, Context context, RequestParams params, String protectedBaseUrl) {
        try {
            LoopjSingleton.getHotel(context, protectedBaseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // response.toString() turns the parsed JSONObject back into text so Gson can
                    // map it onto HotelAvailable.
                    hotelAvailable = gson.fromJson(response.toString(), HotelAvailable.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackHotelAvailable(hotelAvailable);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackHotelAvailable(null);
                        }
                    });
                }

                // A failure whose body was kept as text arrives here; the listener still gets
                // null.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackHotelAvailable(null);
                        }
                    });
                }
            }, 120000);
        }
        catch (Exception e){
            // Start-up exceptions use the same main-thread null delivery as HTTP failures.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallbackHotelAvailable(null);
                }
            });
        }
    }
}
