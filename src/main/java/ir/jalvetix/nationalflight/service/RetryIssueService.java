/*
 * Sends a retry request for issuing a flight ticket and returns the outcome to the payment-result
 * screen that asked for it. retryIssue picks one of two endpoints from retryTwoWays and posts the
 * given parameters through LoopjSingleton. On success it parses the JSON body into an
 * IssueFlightTicket with Gson. Success, either failure callback, and an exception while starting
 * the request each end in one afterRetryIssueService call, where null means the retry failed.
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

public class RetryIssueService {
    private final Gson gson = new Gson();

    /**
     * The activity must be an AfterBankActivity or an AfterCreditActivity, because any activity
     * that is not an AfterBankActivity is cast to AfterCreditActivity.
     */
    public void retryIssue(final Activity activity, final Context context, final RequestParams requestParams, boolean retryTwoWays) {
        final String url;
        // For example, retryTwoWays true gives the host URL plus api/RetryIssueFlightTicket2Ways,
        // and false gives the host URL plus api/RetryIssueFlightTicket.
        if (retryTwoWays)
            url = AppConstants.getHostUrl() + "api/RetryIssueFlightTicket2Ways";
        else
            url = AppConstants.getHostUrl() + "api/RetryIssueFlightTicket";
        try {
            LoopjSingleton.post(context, url, requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    IssueFlightTicket issueFlightTicket = gson.fromJson(response.toString(), IssueFlightTicket.class);
                    if (activity instanceof AfterBankActivity)
                        ((AfterBankActivity) activity).afterRetryIssueService(issueFlightTicket);
                    else
                        ((AfterCreditActivity) activity).afterRetryIssueService(issueFlightTicket);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    // Called for an error reply whose body parsed as JSON; the body is ignored and
                    // null reports the failure.
                    if (activity instanceof AfterBankActivity)
                        ((AfterBankActivity) activity).afterRetryIssueService(null);
                    else
                        ((AfterCreditActivity) activity).afterRetryIssueService(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (activity instanceof AfterBankActivity)
                        ((AfterBankActivity) activity).afterRetryIssueService(null);
                    else
                        ((AfterCreditActivity) activity).afterRetryIssueService(null);
                }
            }, 120000);
        } catch (Exception e) {
            // Covers exceptions thrown while the request is being started, so the caller still
            // gets its callback.
            if (activity instanceof AfterBankActivity)
                ((AfterBankActivity) activity).afterRetryIssueService(null);
            else
                ((AfterCreditActivity) activity).afterRetryIssueService(null);
        }
    }

}
