/*
 * Asks the host to issue a flight ticket after payment and reports the result to the paying
 * activity. issue picks a one-way or two-way endpoint and POSTs params there through
 * LoopjSingleton. It parses a JSON object reply into IssueFlightTicket and calls
 * afterIssueService, with null on failure or on an exception while sending. The activity must be
 * an AfterBankActivity or an AfterCreditActivity, because any activity that is not the first is
 * cast to the second. Callbacks run directly, not through runOnUiThread.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.activity.AfterBankActivity;
import ir.jalvetix.nationalflight.activity.AfterCreditActivity;
import ir.jalvetix.nationalflight.model.IssueFlightTicket;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

/**
 * The only field is the shared Gson, so no per-request state is kept between calls.
 */
public class IssueService {

    private final Gson gson = new Gson();

    public void issue(final Activity activity, Context context, RequestParams params,
                      final boolean isTwoWay) {

        String ourDestination;

        // isTwoWay true targets api/IssueFlightTicket2Ways and false targets
        // api/IssueFlightTicket; both are appended to AppConstants.getHostUrl().
        if(isTwoWay) {
            ourDestination = AppConstants.getHostUrl() + "api/IssueFlightTicket2Ways";
        } else {
            ourDestination = AppConstants.getHostUrl() + "api/IssueFlightTicket";
        }

        try {

            LoopjSingleton.post(context, ourDestination, params,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                            // The parsed ticket goes to whichever of the two activity types
                            // started the request.
                            IssueFlightTicket issueFlightTicket = gson.fromJson(response.toString(), IssueFlightTicket.class);

                            // In this block we get the issue result from the server and pass it to the activity .....
                            if (activity instanceof AfterBankActivity) {
                                ((AfterBankActivity) activity).afterIssueService(issueFlightTicket);
                            } else {
                                ((AfterCreditActivity) activity).afterIssueService(issueFlightTicket);
                            }
                        }

                        // Object-body and text-body failures both report null through the same
                        // activity check.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                            if (activity instanceof AfterBankActivity) {
                                ((AfterBankActivity) activity).afterIssueService(null);
                            } else {
                                ((AfterCreditActivity) activity).afterIssueService(null);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                            if (activity instanceof AfterBankActivity) {
                                ((AfterBankActivity) activity).afterIssueService(null);
                            } else {
                                ((AfterCreditActivity) activity).afterIssueService(null);
                            }
                        }

                    }, 120000

            );
        } catch (Exception exception) {
            // An exception while posting is reported the same way, with null.
            if (activity instanceof AfterBankActivity) {
                ((AfterBankActivity) activity).afterIssueService(null);
            } else {
                ((AfterCreditActivity) activity).afterIssueService(null);
            }
        }
    }
}
