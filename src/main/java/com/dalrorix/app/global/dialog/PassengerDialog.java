/*
 * Builds an AlertDialog whose only field is an EditText for an email; it does not show the dialog,
 * so the caller must. The check runs when confirm is tapped, and only a matching address reaches
 * the PassengerCallback.
 */
package com.dalrorix.app.global.dialog;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalrorix.app.global.callback.PassengerCallback;

import ir.jalvetix.R;

/** Asks for the order's contact email; a valid one goes to the callback, else the dialog says so. */
public class PassengerDialog {

    private final Context context;
    private final PassengerCallback callback;

    public PassengerDialog(Context context, PassengerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public AlertDialog createDialog() {
        EditText emailInput = new EditText(context);
        emailInput.setHint(R.string.email);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.email_null_error)
                .setView(emailInput)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    String email = emailInput.getText().toString().trim();
                    // Patterns.EMAIL_ADDRESS must match the whole text. When it does not, the
                    // callback is not called and a long toast shows instead.
                    if (Patterns.EMAIL_ADDRESS.matcher(email).matches())
                        callback.onContactEmailChanged(email);
                    else
                        Toast.makeText(context, R.string.email_valid, Toast.LENGTH_LONG).show();
                })
                .create();
    }
}
