/*
 * Posts the issue request and routes the parsed IssueFlightTicket, or null when the call or the
 * parse fails, to whichever of the two payment result screens asked. CreditTicketService does the
 * same against the retry path but calls onTicketResultSimple and showCreditTicketResult instead,
 * so each screen can tell which request answered.
 */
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
 * Issues the tickets of a paid reservation (its issuance id). The after-bank or after-credit screen that asked gets the result; null means the call or
 * its reply failed.
 */
public class TicketIssueTask {

    private final Gson gson = new Gson();

    public void issueTicket(final Activity activity, Context context, RequestParams params) {
        // The caller's params are posted unchanged; this class adds nothing to them.
        LoopjSingleton.post(context, ApiConfig.getBaseUrl() + "api/IssueFlightTicket", params, new TextHttpResponseHandler() {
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

    /**
     * Chooses the callback by the runtime type of activity; an Activity that is neither screen
     * gets no callback, and the result is dropped.
     */
    private void deliver(Activity activity, IssueFlightTicket ticket) {
        if (activity instanceof AfterBankActivity)
            ((AfterBankActivity) activity).onTicketResult(ticket);
        else if (activity instanceof AfterCreditActivity)
            ((AfterCreditActivity) activity).showOnlineTicketResult(ticket);
    }
}
