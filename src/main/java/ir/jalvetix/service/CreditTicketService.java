package ir.jalvetix.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.activity.AfterBankActivity;
import ir.jalvetix.activity.AfterCreditActivity;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.model.IssueFlightTicket;
import ir.jalvetix.utils.ApiConfig;

/**
 * Asks again for the tickets of a reservation (its issuance id): issues them if still due, else returns the issued ones. The after-bank or after-credit screen that asked gets the result; null means the call or
 * its reply failed.
 */
public class CreditTicketService {

    private final Gson gson = new Gson();

    public void issueTicket(final Activity activity, Context context, RequestParams params) {
        LoopjSingleton.post(context, ApiConfig.getBaseUrl() + "api/RetryIssueFlightTicket", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                IssueFlightTicket ticket;
                try {
                    ticket = gson.fromJson(response, IssueFlightTicket.class);
                } catch (JsonParseException e) {
                    ticket = null;
                }
                deliver(activity, ticket);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                deliver(activity, null);
            }
        }, 1000 * 120);
    }

    private void deliver(Activity activity, IssueFlightTicket ticket) {
        if (activity instanceof AfterBankActivity)
            ((AfterBankActivity) activity).onTicketResultSimple(ticket);
        else if (activity instanceof AfterCreditActivity)
            ((AfterCreditActivity) activity).showCreditTicketResult(ticket);
    }
}
