/*
 * Dialog button listener that runs an optional no-argument callback and then dismisses the dialog,
 * so the dialog closes whether or not a callback was given.
 */
package app.permissions;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final Function0 callback;

    public CallbackClickListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.invoke();
        }

        dialog.dismiss();
    }
}
