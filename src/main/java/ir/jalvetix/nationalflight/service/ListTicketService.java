/*
 * Loads the user's ticket list for one of four ticket tabs and delivers it to the fragment that
 * asked. getTicketList POSTs params to url through LoopjSingleton and parses the JSON object reply
 * according to the fragment's class. It then calls that fragment's afterListTicketService on the
 * UI thread. A MyTicketsNationalFlight fragment gets ResponseMyFlightTickets, and every other
 * fragment gets ResponseTickets. Failures and exceptions while sending report null to the same
 * fragment, and a fragment of none of the four types gets no callback at all.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.fragment.MyTicketsBus;
import ir.jalvetix.nationalflight.fragment.MyTicketsInternationalFlight;
import ir.jalvetix.nationalflight.fragment.MyTicketsNationalFlight;
import ir.jalvetix.nationalflight.fragment.MyTicketsTrain;
import ir.jalvetix.nationalflight.model.ResponseMyFlightTickets;
import ir.jalvetix.nationalflight.model.ResponseTickets;

import org.json.JSONObject;

public class ListTicketService {

    private final Gson gson = new Gson();

    /**
     * Each reply is parsed into one of these two fields, chosen by fragment type, and the
     * UI-thread Runnable reads it back; the other field keeps whatever it held before.
     */
    private ResponseMyFlightTickets responseMyFlightTickets;
    private ResponseTickets responseTickets;

    public void getTicketList(final Fragment fragment, final Activity activity,
                              Context context, RequestParams params, String url) {

        try {

            LoopjSingleton.post(context, url, params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                            // Parsing happens on the response callback, before posting. Only
                            // MyTicketsNationalFlight takes ResponseMyFlightTickets, so a
                            // MyTicketsTrain fragment, for example, has its reply parsed as
                            // ResponseTickets.
                            if (fragment instanceof MyTicketsNationalFlight) {
                                            responseMyFlightTickets = gson.
                                                    fromJson(response.toString(), ResponseMyFlightTickets.class);
                            }

                            else {
                                            responseTickets = gson.
                                                    fromJson(response.toString(), ResponseTickets.class);
                            }

                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // The type check is repeated because the call needs the
                                    // concrete fragment class. It tests MyTicketsNationalFlight
                                    // first, as the parse branch does, so that fragment always
                                    // receives responseMyFlightTickets.
                                    if (fragment instanceof MyTicketsNationalFlight) {
                                        ((MyTicketsNationalFlight) fragment).afterListTicketService(responseMyFlightTickets);
                                    } else if (fragment instanceof MyTicketsInternationalFlight) {
                                        ((MyTicketsInternationalFlight) fragment).afterListTicketService(responseTickets);
                                    } else if (fragment instanceof MyTicketsTrain) {
                                        ((MyTicketsTrain) fragment).afterListTicketService(responseTickets);
                                    } else if (fragment instanceof MyTicketsBus) {
                                        ((MyTicketsBus) fragment).afterListTicketService(responseTickets);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // Failure passes null to whichever of the four fragment types
                                    // made the request.
                                    if (fragment instanceof MyTicketsNationalFlight) {
                                        ((MyTicketsNationalFlight) fragment).afterListTicketService(null);
                                    } else if (fragment instanceof MyTicketsInternationalFlight) {
                                        ((MyTicketsInternationalFlight) fragment).afterListTicketService(null);
                                    } else if (fragment instanceof MyTicketsTrain) {
                                        ((MyTicketsTrain) fragment).afterListTicketService(null);
                                    } else if (fragment instanceof MyTicketsBus) {
                                        ((MyTicketsBus) fragment).afterListTicketService(null);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // The cast to JSONObject picks the object overload among the handler's
                            // failure variants, so text failures share its null reporting.
                            onFailure(statusCode, headers, throwable, (JSONObject) null);
                        }
                    }, 120000

            );
        } catch (Exception exception) {
            // An exception while posting is also reported as null, again through the UI thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (fragment instanceof MyTicketsNationalFlight) {
                        ((MyTicketsNationalFlight) fragment).afterListTicketService(null);
                    } else if (fragment instanceof MyTicketsInternationalFlight) {
                        ((MyTicketsInternationalFlight) fragment).afterListTicketService(null);
                    } else if (fragment instanceof MyTicketsTrain) {
                        ((MyTicketsTrain) fragment).afterListTicketService(null);
                    } else if (fragment instanceof MyTicketsBus) {
                        ((MyTicketsBus) fragment).afterListTicketService(null);
                    }

                }
            });
        }
    }
}
