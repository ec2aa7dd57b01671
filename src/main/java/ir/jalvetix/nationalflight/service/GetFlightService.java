/*
 * Requests one batch of flight results for an earlier search and delivers it to
 * FlightListActivity. getFlights builds a GET URL from the search's request id and from the route,
 * date, direction and paging values, then sends it through LoopjSingleton. A JSON object reply is
 * parsed into GetFlightResponse. Success, any failure and any exception thrown while sending all
 * end in afterGetFlightService on the UI thread. When there is no response, null takes its place,
 * and loadImmediately is passed back unchanged in every case.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.model.GetFlightResponse;
import ir.jalvetix.nationalflight.model.SearchFlightRequest;
import ir.jalvetix.nationalflight.model.SearchFlightResponse;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class GetFlightService {
    private String TAG;
    // Holds the latest response of the GetFlight web service
    GetFlightResponse flightResponse;

    //Gson
    Gson gson = new Gson();

    /**
     * Retrieving flight list
     *
     * @param activity The FlightListActivity that receives the result
     * @param context
     * @param searchRequestResponse Contains the request id of the search
     * @param searchRequest Contains the searched route and date
     * @param interval
     * @param isNew
     * @param params
     * @param loadImmediately Passed back to the activity with the result
     */
    public void getFlights(final Activity activity, Context context,
                           SearchFlightResponse searchRequestResponse,
                           SearchFlightRequest searchRequest,
                           int interval, final boolean isNew, RequestParams params,
                           final boolean loadImmediately ) {

        try {
            // The query fixes last=0 and count=1; the other values come from the arguments, and
            // booleans print as true or false. For request id 42, from id 1, to id 7, date D,
            // interval 30, isReturn() false and isNew true, the path is
            // api/GetFlight?id=42&last=0&ffrom=1&fto=7&datefrom=D&count=1&interval=30&isReturn=false&isNew=true.
            LoopjSingleton.get(
                    context,
                    AppConstants.getHostUrl() + "api/GetFlight?id=" + searchRequestResponse.getRequestId()
                            + "&last=0"
                            + "&ffrom=" + searchRequest.getFromId()
                            + "&fto=" + searchRequest.getToId()
                            + "&datefrom=" + searchRequest.getDateFrom()
                            + "&count=1"+"&interval=" + interval
                            + "&isReturn=" + searchRequest.isReturn()
                            + "&isNew=" + isNew, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                            // In this block statusCode is 200 and successful response
                            flightResponse = gson.fromJson(response.toString(), GetFlightResponse.class);

                            // The response is stored in the field before posting, and the Runnable
                            // reads that field when it runs.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ((FlightListActivity) activity).afterGetFlightService(flightResponse, loadImmediately);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ((FlightListActivity) activity).afterGetFlightService(null, loadImmediately);
                                }
                            });
                        }

                        // Covers failures whose body is not a JSON object; like the JSONObject
                        // variant, it reports null.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ((FlightListActivity) activity).afterGetFlightService(null, loadImmediately);
                                }
                            });
                        }
                    }, 120000

            );
        } catch (Exception exception) {
            // An exception while building or sending the request, such as one from a null search
            // object, is reported the same way as a network failure.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((FlightListActivity)activity).afterGetFlightService(null, loadImmediately);
                }
            });
        }
    }
}
