/*
 * Fetches a JSON object from protectedBaseUrl via LoopjSingleton.getHotel, parses it into
 * MyReserveListModel and passes it to ICallbackMyReserveList together with the text of the reply's
 * Date header. Failures and start-up exceptions pass null for both values. The listener is called
 * straight from the handler, with no runOnUiThread step.
 */
package ir.jalvetix.hotel.service.loopj;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.interfaces.ICallbackMyReserveList;
import ir.jalvetix.hotel.model.MyReserveListModel;

import org.json.JSONObject;

public class MyReserveListService {
    private ICallbackMyReserveList listener;
    private MyReserveListModel myReserveListModel;
    private Gson gson = new Gson();
    /**
     * Server time taken from the reply headers; when a reply has no matching header it keeps its
     * previous value, which is null before any success.
     */
    private String currentTime;

    public MyReserveListService(ICallbackMyReserveList listener) {
        this.listener = listener;
    }

    public void getReserveList(Context context, RequestParams params, String protectedBaseUrl) {
        try {
            LoopjSingleton.getHotel(context, protectedBaseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // The first header whose name contains Date, matched case-sensitively, wins;
                    // every comma is stripped from its value, such as the one after the weekday in
                    // an HTTP date.
                    for (int i = 0; i < headers.length; i++) {
                        if (headers[i].getName().contains("Date")) {
                            currentTime = headers[i].getValue().replace(",", "");
                            break;
                        }
                    }
                    myReserveListModel = gson.fromJson(response.toString(), MyReserveListModel.class);
                    listener.onCallbackMyReserveList(myReserveListModel, currentTime);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    listener.onCallbackMyReserveList(null, null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    listener.onCallbackMyReserveList(null, null);
                }
            }, 120000);
        }
        catch (Exception e){
            listener.onCallbackMyReserveList(null, null);
        }
    }
}
