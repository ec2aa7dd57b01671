/*
 * Opens DebugActivity with the given error text, but only while SessionHelper reports debug mode;
 * otherwise the call does nothing.
 */
package ir.jalvetix.global.model;

import android.content.Intent;

import ir.jalvetix.global.activity.DebugActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;

public class DebugModel {
    public void callDebugActivity(String errorMessage) {
        if (SessionHelper.isDebugMode()) {
            Intent intent = new Intent(GlobalApplication.appContext, DebugActivity.class);
            intent.putExtra("ErrorMessage", errorMessage);
            // Needed because the activity is started from the application context, which has no
            // task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalApplication.appContext.startActivity(intent);
        }
    }
}
