package app.permissions;

import android.content.DialogInterface;

/**
 * Runs an optional callback and then dismisses the dialog.
 */
public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final m7.a_2 callback;

    public CallbackClickListener(m7.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        m7.a_2 callback = this.callback;
        // A null callback is allowed. The dialog is dismissed either way.
        if (callback != null) {
            callback.invoke();
        }

        dialog.dismiss();
    }
}
