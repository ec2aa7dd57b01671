/*
 * Posts the given params to api/PhoneBook under AppConstants.getHostUrl() and hands the parsed
 * PhoneBook data to one of two callbacks. A JSON array reply becomes a list for
 * ICallbackPassengers, and a JSON object reply becomes a single PhoneBook for ICallbackPassenger.
 * Which listener fields are set depends on the constructor used, and each failure path shown
 * reports null through them. Listeners are called straight from the response handler, with no
 * thread switch here.
 */
package ir.jalvetix.hotel.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallbackPassenger;
import ir.jalvetix.hotel.interfaces.ICallbackPassengers;
import ir.jalvetix.hotel.model.PhoneBook;
import ir.jalvetix.utils.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneBookService {
    private ICallbackPassenger listenerPassenger;
    /**
     * Stays null when the single-listener constructor is used; the handlers test it to choose
     * between list delivery and single delivery.
     */
    private ICallbackPassengers listenerPassengers;
    private final Gson gson = new Gson();

    public PhoneBookService(ICallbackPassenger listener) {
        listenerPassenger = listener;
    }
    public PhoneBookService(ICallbackPassengers listener, ICallbackPassenger listenerSingle) {
        listenerPassengers = listener;
        listenerPassenger = listenerSingle;
    }


    public void phoneBook(Context context, RequestParams params) {
        try {
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/PhoneBook", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // The anonymous TypeToken subclass keeps the generic element type, which a
                    // plain ArrayList.class would lose to erasure, so Gson builds PhoneBook items
                    // rather than generic maps.
                    ArrayList<PhoneBook> phoneBooks = gson.fromJson(response.toString(), new TypeToken<ArrayList<PhoneBook>>() {
                    }.getType());
                    // With no list listener, an array reply is reported to the single listener as
                    // null.
                    if (listenerPassengers != null)
                        listenerPassengers.onCallbackPassengerList(phoneBooks);
                    else
                        listenerPassenger.onCallbackPassenger(null);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    PhoneBook phoneBook = gson.fromJson(response.toString(), PhoneBook.class);
                    listenerPassenger.onCallbackPassenger(phoneBook);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // When a list listener exists it gets null first, and the single listener is
                    // then called with null as well.
                    if (listenerPassengers != null)
                        listenerPassengers.onCallbackPassengerList(null);
                    listenerPassenger.onCallbackPassenger(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (listenerPassengers != null)
                        listenerPassengers.onCallbackPassengerList(null);
                    listenerPassenger.onCallbackPassenger(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    if (listenerPassengers != null)
                        listenerPassengers.onCallbackPassengerList(null);
                    listenerPassenger.onCallbackPassenger(null);
                }
            }, 120000);
        } catch (Exception e) {
            // Exceptions thrown while starting the request are reported the same way as an HTTP
            // failure.
            if (listenerPassengers != null)
                listenerPassengers.onCallbackPassengerList(null);
            listenerPassenger.onCallbackPassenger(null);
        }
    }
}
