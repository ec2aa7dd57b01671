/*
 * Fetches a JSON object from baseUrl with LoopjSingleton.getHotel, parses it into CityListHotel
 * and hands it, or null on failure, to SearchHotelFragment.afterGetCityService. Every delivery
 * written here, including the one from the catch block, is posted through activity.runOnUiThread,
 * so the fragment is updated on the main thread; runOnUiThread runs the task at once when already
 * on it. The fragment argument must be a SearchHotelFragment, because each path casts it.
 */
package ir.jalvetix.hotel.service.loopj;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.fragment.SearchHotelFragment;
import ir.jalvetix.hotel.model.CityListHotel;

import org.json.JSONObject;

public class CityListService {
    private Gson gson = new Gson();
    /**
     * Written by the success handler and read later inside the posted Runnable, which sees
     * whatever the field holds when it runs.
     */
    private CityListHotel cityListHotel;

    public void getCityListHotel(final Fragment fragment, final Activity activity, Context context, RequestParams params, String baseUrl) {
        try {
            LoopjSingleton.getHotel(context, baseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    cityListHotel = gson.fromJson(response.toString(), CityListHotel.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((SearchHotelFragment) fragment).afterGetCityService(cityListHotel);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Both failure overloads send null, so the fragment cannot tell a JSON error
                    // body from a text one.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((SearchHotelFragment) fragment).afterGetCityService(null);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((SearchHotelFragment) fragment).afterGetCityService(null);
                        }
                    });
                }
            }, 120000);
        }
        catch (Exception e){
            // Start-up exceptions take the same main-thread route as HTTP failures.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((SearchHotelFragment) fragment).afterGetCityService(null);
                }
            });
        }
    }
}
