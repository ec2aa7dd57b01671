package ir.jalvetix.global.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import ir.jalvetix.R;

/**
 * A progress dialog shown over the screen while a call runs; one at a time.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void showLoading(Context context) {
        hideLoading();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }
}
