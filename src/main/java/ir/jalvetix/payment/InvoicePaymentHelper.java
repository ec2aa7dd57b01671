package ir.jalvetix.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.LoginUtils;

/**
 * Starts paying an invoice from the user's credit: a signed-in user goes on to the credit check;
 * anyone else signs in first.
 */
public class InvoicePaymentHelper {

    private final Context context;
    private final Activity activity;
    private final HotelInvoiceListener listener;

    public InvoicePaymentHelper(Context context, Activity activity, HotelInvoiceListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    public void payByCredit() {
        if (LoginUtils.isLoggedIn())
            listener.onCreditPayment();
        else
            activity.startActivityForResult(new Intent(context, AuthenticatorActivity.class), RequestCode.Login.getValue());
    }
}
