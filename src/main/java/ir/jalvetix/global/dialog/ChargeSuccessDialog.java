/*
 * Builds the alert once in the constructor; show() creates and displays a new dialog from it on
 * each call.
 */
package ir.jalvetix.global.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import ir.jalvetix.R;
import ir.jalvetix.utils.TextFormatter;

/**
 * Tells the user the wallet was charged, with the amount.
 */
public class ChargeSuccessDialog {

    private final AlertDialog.Builder builder;

    public ChargeSuccessDialog(Context context, String amount) {
        // The amount is turned into Persian digits before price formatting, and the result fills
        // the placeholder of the message string.
        builder = new AlertDialog.Builder(context).setTitle(R.string.charge_success)
                .setMessage(context.getString(R.string.charge_success_amount, TextFormatter.formatPrice(TextFormatter.toPersianDigits(amount))))
                .setPositiveButton(R.string.close, null);
    }

    public void show() {
        builder.show();
    }
}
