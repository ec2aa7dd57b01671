/*
 * Reserves tickets with the caller's params and hands the parsed Reserve, or null on any failure,
 * to the invoice screen.
 */
package ir.jalvetix.service;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.activity.FactorActivity;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.model.Reserve;
import ir.jalvetix.utils.ApiConfig;

/**
 * Reserves a confirmed order's tickets, to be paid at the bank or from the account's credit;
 * null means the call or its reply failed.
 */
public class ReserveService {

    private final Gson gson = new Gson();

    /**
     * isPurchase is not sent to the server; the handler holds it and returns it unchanged with the
     * result, so FactorActivity knows which of its two requests this reply answers. activity must
     * be a FactorActivity, because both callbacks cast it unchecked.
     */
    public void reserveTicket(final Activity activity, Context context, RequestParams params, final boolean isPurchase) {
        LoopjSingleton.post(context, ApiConfig.getBaseUrl() + "api/ReserveFlightTicket", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Malformed JSON is reported as null, the same as a failed call.
                Reserve reserve;
                try {
                    reserve = gson.fromJson(response, Reserve.class);
                } catch (JsonParseException e) {
                    reserve = null;
                }
                ((FactorActivity) activity).handleReserveResponse(reserve, isPurchase);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                ((FactorActivity) activity).handleReserveResponse(null, isPurchase);
            }
        }, 1000 * 120);
    }
}
