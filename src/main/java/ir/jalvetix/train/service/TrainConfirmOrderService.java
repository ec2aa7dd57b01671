/*
 * Posts order-confirmation parameters and hands the caller both the ResponseTrainConfirmOrder that
 * Gson parses and the raw JSON text of the reply. Three activities are recognised.
 * FactorTrainActivity uses a differently named callback that also receives the gift-code flag
 * chosen when this service was constructed. Failures send null for both the parsed object and the
 * text, and an activity of any other type is never notified.
 */
package ir.jalvetix.train.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.train.activity.FactorTrainActivity;
import ir.jalvetix.train.activity.SelectFoodActivity;
import ir.jalvetix.train.activity.TrainAddPassengerActivity;
import ir.jalvetix.train.model.ResponseTrainConfirmOrder;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class TrainConfirmOrderService
{
    private ResponseTrainConfirmOrder responseTrainConfirmOrder;
    private Gson gson = new Gson();
    /**
     * Fixed at construction and never sent to the server; it only travels to FactorTrainActivity's
     * callback, and the other two activities never see it.
     */
    private boolean isGiftCodeAdded = false;

    /**
     * Keeps the gift-code flag at its default of false.
     */
    public TrainConfirmOrderService()
    {
    }

    public TrainConfirmOrderService(boolean isGiftCodeAdded)
    {
        this.isGiftCodeAdded = isGiftCodeAdded;
    }

    public void confirmOrderRequest(final Activity activity, Context context, RequestParams params)
    {
        try
        {
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/Train/Confirm", params, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    // Unlike SaveTrainTicketService, the reply is parsed before the type check, so
                    // it is parsed even when no activity matches; response.toString() is also
                    // passed so the receiver has the exact reply text.
                    responseTrainConfirmOrder = gson.fromJson(response.toString(), ResponseTrainConfirmOrder.class);
                    if (activity instanceof TrainAddPassengerActivity)
                    {
                        ((TrainAddPassengerActivity) activity).afterTrainConfirmOrderService(responseTrainConfirmOrder, response.toString());
                    } else if (activity instanceof SelectFoodActivity)
                    {
                        ((SelectFoodActivity) activity).afterTrainConfirmOrderService(responseTrainConfirmOrder, response.toString());
                    } else if (activity instanceof FactorTrainActivity)
                    {
                        ((FactorTrainActivity) activity).afterConfirmOrderService(responseTrainConfirmOrder, response.toString(), isGiftCodeAdded);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    // Passing null for the text as well as the object lets receivers test either
                    // argument to detect failure.
                    if (activity instanceof TrainAddPassengerActivity)
                    {
                        ((TrainAddPassengerActivity) activity).afterTrainConfirmOrderService(null, null);
                    } else if (activity instanceof SelectFoodActivity)
                    {
                        ((SelectFoodActivity) activity).afterTrainConfirmOrderService(null, null);
                    } else if (activity instanceof FactorTrainActivity)
                    {
                        ((FactorTrainActivity) activity).afterConfirmOrderService(null, null, isGiftCodeAdded);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    // The cast null selects the JSONObject failure overload, routing plain-text
                    // failures through the same dispatch.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }
            }, 120000);
        } catch (Exception ex)
        {
            // Same dispatch when post throws; isGiftCodeAdded is still passed, so
            // FactorTrainActivity receives the flag on every path.
            if (activity instanceof TrainAddPassengerActivity)
            {
                ((TrainAddPassengerActivity) activity).afterTrainConfirmOrderService(null, null);
            } else if (activity instanceof SelectFoodActivity)
            {
                ((SelectFoodActivity) activity).afterTrainConfirmOrderService(null, null);
            } else if (activity instanceof FactorTrainActivity)
            {
                ((FactorTrainActivity) activity).afterConfirmOrderService(null, null, isGiftCodeAdded);
            }
        }
    }
}
