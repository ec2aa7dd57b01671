/*
 * Posts a ticket issue request and hands the IssueTrainTicket that Gson parses, or null on the
 * failure paths, to whichever of the two after-payment activities started it. Unlike the food and
 * search services, the callbacks call the activity directly rather than through runOnUiThread.
 */
package ir.jalvetix.train.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.train.activity.AfterBankTrainActivity;
import ir.jalvetix.train.activity.AfterCreditTrainActivity;
import ir.jalvetix.train.model.IssueTrainTicket;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class IssueTrainService
{
    private final Gson gson = new Gson();

    public void issue(final Activity activity, Context context, RequestParams params, final boolean is2ways)
    {
        // is2ways true selects the two-way issue endpoint and false selects the single TrainIssue
        // endpoint; the same parameters are sent either way.
        String url = is2ways ? AppConstants.getHostUrl() + "api/IssueTrainTicket2Ways" : AppConstants.getHostUrl() + "api/TrainIssue";

        try
        {
            LoopjSingleton.post(context, url, params, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    IssueTrainTicket issueTrainTicket = gson.fromJson(response.toString(),IssueTrainTicket.class);
                    // Any activity that is not an AfterBankTrainActivity is cast to
                    // AfterCreditTrainActivity, so passing a third activity type throws
                    // ClassCastException here and in the failure paths.
                    if (activity instanceof AfterBankTrainActivity)
                        ((AfterBankTrainActivity) activity).afterIssueTrainService(issueTrainTicket);
                    else
                        ((AfterCreditTrainActivity) activity).afterIssueTrainService(issueTrainTicket);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    if (activity instanceof AfterBankTrainActivity)
                        ((AfterBankTrainActivity) activity).afterIssueTrainService(null);
                    else
                        ((AfterCreditTrainActivity) activity).afterIssueTrainService(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    // Forwards a plain-text failure to the JSONObject overload with a null body;
                    // the cast picks that overload.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }
            },120000);

        }
        catch (Exception ex)
        {
            // Post threw before sending, so the caller learns of the failure synchronously, still
            // inside this issue call.
            if (activity instanceof AfterBankTrainActivity)
                ((AfterBankTrainActivity) activity).afterIssueTrainService(null);
            else
                ((AfterCreditTrainActivity) activity).afterIssueTrainService(null);
        }
    }
}
