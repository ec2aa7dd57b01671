/*
 * Posts phone book parameters and routes the reply by PassengerActionType, either to
 * TrainAddPassengerActivity or to one of the two passenger fragments. Gson parses a JSON array
 * reply into a list of PhoneBook and a JSON object reply into a single PhoneBook.
 * afterResultService receives both slots, one of them null, and each action type reads only the
 * slot it needs. Failures and a thrown post send both slots as null, so every receiver sees null.
 */
package ir.jalvetix.train.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.train.activity.TrainAddPassengerActivity;
import ir.jalvetix.train.enums.PassengerActionType;
import ir.jalvetix.train.fragment.InternationalPassengerFragment;
import ir.jalvetix.train.fragment.IranianPassengerFragment;
import ir.jalvetix.train.model.PhoneBook;
import ir.jalvetix.utils.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneBookService
{
    private final Gson gson = new Gson();

    /**
     * The activity is used for actions ZERO and THREE and the fragment for ONE and TWO;
     * afterResultService never touches the unused one for that action.
     */
    public void phoneBook(final Activity activity, final Fragment fragment, Context context, RequestParams params, final PassengerActionType actionType)
    {
        try
        {
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/PhoneBook", params,
                    new JsonHttpResponseHandler()
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                        {
                            ArrayList<PhoneBook> phoneBooks = gson.fromJson(response.toString(), new TypeToken<ArrayList<PhoneBook>>()
                            {
                            }.getType());

                            afterResultService(activity, fragment, phoneBooks, null, actionType);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                        {
                            PhoneBook phoneBook = gson.fromJson(response.toString(), PhoneBook.class);
                            // A single-object reply leaves the list slot null, so with action ZERO
                            // the activity gets null even though the request succeeded.
                            afterResultService(activity, fragment, null, phoneBook, actionType);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                        {
                            afterResultService(activity, fragment, null, null, actionType);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                        {
                            afterResultService(activity, fragment, null, null, actionType);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                        {
                            afterResultService(activity, fragment, null, null, actionType);
                        }
                    }, 120000);
        } catch (Exception ex)
        {
            afterResultService(activity, fragment, null, null, actionType);
        }
    }

    private void afterResultService(Activity activity, Fragment fragment, ArrayList<PhoneBook> phoneBooks, PhoneBook phoneBook, PassengerActionType actionType)
    {
        // Switching on a null actionType throws NullPointerException, and a constant not listed in
        // these cases is silently ignored.
        switch (actionType)
        {
            // ZERO and THREE both call afterPhoneBookService on the activity but with different
            // argument types: the list here and the single entry below.
            case ZERO:
                ((TrainAddPassengerActivity) activity).afterPhoneBookService(phoneBooks);
                break;
            case ONE:
            case TWO:
                // If the fragment is neither passenger fragment type, no callback runs for this
                // reply.
                if (fragment instanceof IranianPassengerFragment)
                {
                    ((IranianPassengerFragment) fragment).afterPhoneBookService(phoneBook);
                } else if (fragment instanceof InternationalPassengerFragment)
                {
                    ((InternationalPassengerFragment) fragment).afterPhoneBookService(phoneBook);
                }
                break;
            case THREE:
                ((TrainAddPassengerActivity) activity).afterPhoneBookService(phoneBook);
                break;
        }
    }
}
