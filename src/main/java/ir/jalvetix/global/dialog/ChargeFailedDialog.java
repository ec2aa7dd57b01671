/*
 * Builds the alert once with its title, message and a close button that only dismisses it; each
 * show() creates and shows a fresh dialog from that builder.
 */
package ir.jalvetix.global.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import ir.jalvetix.R;

/**
 * Tells the user the wallet charge failed.
 */
public class ChargeFailedDialog {

    private final AlertDialog.Builder builder;

    public ChargeFailedDialog(Context context) {
        builder = new AlertDialog.Builder(context).setTitle(R.string.charge_failed)
                .setMessage(R.string.charge_failed_message).setPositiveButton(R.string.close, null);
    }

    public void show() {
        builder.show();
    }
}
