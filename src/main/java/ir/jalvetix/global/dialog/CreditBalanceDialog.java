/*
 * Builds a two-button alert whose positive button depends on creditEnough, and routes each user
 * choice to one of four abstract hooks that a subclass fills in. Paying online is always offered.
 * The positive button calls onPayByCredit when the credit is enough and onChargeCredit otherwise,
 * so only one of those two can fire for an instance.
 */
package ir.jalvetix.global.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ir.jalvetix.R;

/**
 * Offers the ways to pay once the wallet's credit is known: from the credit when it covers the
 * price, else a charge of the wallet; or online through the bank. Closing it without a choice is
 * told too.
 */
public abstract class CreditBalanceDialog {

    private final AlertDialog.Builder builder;

    public CreditBalanceDialog(Context context, boolean creditEnough) {
        builder = new AlertDialog.Builder(context).setTitle(R.string.your_credit)
                .setMessage(creditEnough ? R.string.credit_enough_message : R.string.credit_not_enough_message)
                .setNegativeButton(R.string.pay_online, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPayOnline();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onDismissed();
                    }
                });
        if (creditEnough)
            builder.setPositiveButton(R.string.pay_by_credit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPayByCredit();
                }
            });
        else
            builder.setPositiveButton(R.string.charge_credit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onChargeCredit();
                }
            });
    }

    protected abstract void onPayByCredit();

    protected abstract void onDismissed();

    protected abstract void onChargeCredit();

    protected abstract void onPayOnline();

    /**
     * Each call builds and shows a new dialog from the same builder.
     */
    public void show() {
        builder.show();
    }
}
