/*
 * Sends a passenger phone-book request and routes the answer to the screen that made it. phoneBook
 * POSTs params to api/PhoneBook on the host. A JSON array reply becomes a list of PhoneBook, and a
 * JSON object reply becomes a single PhoneBook. Both results, every failure and any exception
 * while sending go through afterResultService. That method picks the receiver from the
 * PassengerActionType and from whether the caller supplied an activity or a fragment. Callbacks
 * run directly, not through runOnUiThread.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.enums.PassengerActionType;
import ir.jalvetix.nationalflight.fragment.InternationalPassengerFragment;
import ir.jalvetix.nationalflight.fragment.IranianPassengerFragment;
import ir.jalvetix.nationalflight.fragment.PassengerListFragment;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.utils.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneBookService {

    private final Gson gson = new Gson();

    public void phoneBook(final Activity activity, final Fragment fragment,
                          Context context, RequestParams params,
                          final PassengerActionType requestPassengerActionType) {

        try {

            //this is a code to send that request
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/PhoneBook" , params,
                new JsonHttpResponseHandler() {


                    //This method returns AN ARRAY from the server
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray responseString) {

                        // Array replies fill only the list argument; the single-entry argument
                        // stays null.
                        ArrayList<PhoneBook> response = gson.fromJson(responseString.toString(),
                                new TypeToken<ArrayList<PhoneBook>>(){}.getType());

                        afterResultService(activity, fragment, response, null,
                                requestPassengerActionType);
                    }

                    //This method returns an OBJECT from the server
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
                        // Object replies fill only the single-entry argument, so a receiver
                        // expecting a list gets null.
                        PhoneBook response = gson.fromJson(responseString.toString(), PhoneBook.class);
                        afterResultService(activity, fragment, null, response,
                                requestPassengerActionType);
                    }

                    // Every failure variant, and the catch below, passes null for both results, so
                    // the receiver sees null whichever form it expects.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        afterResultService(activity, fragment, null, null,
                                requestPassengerActionType);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray responseString) {
                        afterResultService(activity, fragment, null,
                                null, requestPassengerActionType);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                        afterResultService(activity, fragment, null, null,
                                requestPassengerActionType);
                    }
                    }, 120000

            );
        } catch (Exception exception) {
            afterResultService(activity, fragment, null,
                    null, requestPassengerActionType);
        }
    }

    //Passes the list or single result to the caller that matches the action type
    private void afterResultService(Activity activity, Fragment fragment, ArrayList<PhoneBook> newResponse,
                                    PhoneBook oldResponse, PassengerActionType requestPassengerActionType) {

        // The action type must not be null for the switch. ZERO hands over the list, while ONE,
        // TWO and THREE hand over the single entry. For example, an object reply to a ZERO request
        // reaches the receiver as a null list.
        switch (requestPassengerActionType) {

            case ZERO: {
                // A non-null activity is cast to AddPassengerActivity; with no activity, the
                // fragment must be a PassengerListFragment or the cast fails.
                if(activity != null) {

                    ((AddPassengerActivity) activity).afterPhoneBookService(newResponse);

                } else {
                    ((PassengerListFragment) fragment).afterPhoneBookService(newResponse);
                }
                break;
            }

            case ONE:
            case TWO:
                // Only the two passenger-form fragments are served; any other fragment gets no
                // callback for ONE or TWO.
                if(fragment instanceof IranianPassengerFragment) {
                    ((IranianPassengerFragment)fragment).afterPhoneBookService(oldResponse);
                }
                else if(fragment instanceof InternationalPassengerFragment) {
                    ((InternationalPassengerFragment)fragment).afterPhoneBookService(oldResponse);
                }

                break;

            case THREE:
                // The receiver is chosen as for ZERO, but it gets the single entry instead of the
                // list.
                if (activity != null) {
                    ((AddPassengerActivity) activity).afterPhoneBookService(oldResponse);

                }
                else {
                    ((PassengerListFragment) fragment).afterPhoneBookService(oldResponse);
                }
                break;

            // Other action types are ignored, so nothing is reported.
            default:
                break;
        }
    }
}
