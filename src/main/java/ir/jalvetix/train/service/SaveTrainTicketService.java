/*
 * Sends a JSON object body to the save-ticket endpoint and hands the ResponseSaveTrainTicket that
 * Gson parses to whichever activity started the request: TrainAddPassengerActivity,
 * SelectFoodActivity or FactorTrainActivity. The instanceof chain is repeated for success, failure
 * and a thrown post. On each of those paths an activity of another type gets no callback at all.
 * Callbacks run directly on whatever thread the handler uses, without runOnUiThread.
 */
package ir.jalvetix.train.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.train.activity.FactorTrainActivity;
import ir.jalvetix.train.activity.SelectFoodActivity;
import ir.jalvetix.train.activity.TrainAddPassengerActivity;
import ir.jalvetix.train.model.ResponseSaveTrainTicket;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class SaveTrainTicketService
{
    /**
     * Last parsed reply; it is assigned only inside a matching instanceof branch, so it stays
     * unchanged when the activity is of another type.
     */
    private ResponseSaveTrainTicket responseSaveTrainTicket;
    private Gson gson = new Gson();

    public void saveTrainTicketRequest(final Activity activity, Context context, JSONObject object)
    {
        try
        {
            // This call passes a JSONObject rather than RequestParams, which selects a different
            // LoopjSingleton.post overload from the other services here.
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/SaveTrainTicketRequest", object, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    // Parsing happens inside each branch, so for an unrecognised activity the
                    // reply is never parsed and no error surfaces.
                    if (activity instanceof TrainAddPassengerActivity)
                    {
                        responseSaveTrainTicket = gson.fromJson(response.toString(), ResponseSaveTrainTicket.class);
                        ((TrainAddPassengerActivity) activity).afterSaveTrainTicketService(responseSaveTrainTicket);
                    } else if (activity instanceof SelectFoodActivity)
                    {
                        responseSaveTrainTicket = gson.fromJson(response.toString(), ResponseSaveTrainTicket.class);
                        ((SelectFoodActivity) activity).afterSaveTrainTicketService(responseSaveTrainTicket);
                    } else if (activity instanceof FactorTrainActivity)
                    {
                        responseSaveTrainTicket = gson.fromJson(response.toString(), ResponseSaveTrainTicket.class);
                        ((FactorTrainActivity) activity).afterSaveTrainTicketService(responseSaveTrainTicket);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    if (activity instanceof TrainAddPassengerActivity)
                        ((TrainAddPassengerActivity) activity).afterSaveTrainTicketService(null);
                    else if (activity instanceof SelectFoodActivity)
                        ((SelectFoodActivity) activity).afterSaveTrainTicketService(null);
                    else if (activity instanceof FactorTrainActivity)
                        ((FactorTrainActivity) activity).afterSaveTrainTicketService(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    // A plain-text failure is forwarded to the JSONObject overload with a null
                    // body, so the three-way dispatch lives in one place.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }
            }, 120000);
        } catch (Exception ex)
        {
            // Mirrors the failure dispatch for the case where post throws before a response
            // handler can run.
            if (activity instanceof TrainAddPassengerActivity)
                ((TrainAddPassengerActivity) activity).afterSaveTrainTicketService(null);
            else if (activity instanceof SelectFoodActivity)
                ((SelectFoodActivity) activity).afterSaveTrainTicketService(null);
            else if (activity instanceof FactorTrainActivity)
                ((FactorTrainActivity) activity).afterSaveTrainTicketService(null);
        }
    }
}
