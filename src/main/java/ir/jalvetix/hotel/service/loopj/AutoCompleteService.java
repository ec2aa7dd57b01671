/*
 * Fetches a JSON object from baseUrl through LoopjSingleton.getHotel, parses it into
 * AutoCompleteHotel and passes it to SearchHotelFragment.afterGetCityAndHotelList, or null when
 * the request fails or cannot be started. Each path casts the fragment to SearchHotelFragment, so
 * another Fragment type throws ClassCastException at delivery.
 */
package ir.jalvetix.hotel.service.loopj;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.fragment.SearchHotelFragment;
import ir.jalvetix.hotel.model.AutoCompleteHotel;

import org.json.JSONObject;

public class AutoCompleteService {
    private Gson gson = new Gson();
    /**
     * Holds the latest parsed reply; each success overwrites it and a failure leaves it as it was.
     */
    private AutoCompleteHotel autoCompleteHotel;

    public void getAutoCompleteService(final Fragment fragment, Context context, RequestParams params, String baseUrl) {
        try {
            LoopjSingleton.getHotel(context, baseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    autoCompleteHotel = gson.fromJson(response.toString(), AutoCompleteHotel.class);
                    ((SearchHotelFragment) fragment).afterGetCityAndHotelList(autoCompleteHotel);
                }

                // The failure overloads with a JSONObject body and a plain text body are overridden here.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    ((SearchHotelFragment) fragment).afterGetCityAndHotelList(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ((SearchHotelFragment) fragment).afterGetCityAndHotelList(null);
                }
            }, 120000);
        }
        catch (Exception e){
            ((SearchHotelFragment) fragment).afterGetCityAndHotelList(null);
        }
    }
}
