/*
 * Launches DebugActivity with an error text, but only while PrefsHelper.isDebug() reports debug
 * mode.
 */
package co.belrario.play.global.model;

import android.content.Intent;

import co.belrario.play.global.activity.DebugActivity;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;

public class DebugModel {

    public void callDebugActivity(String errorText) {
        if (!PrefsHelper.isDebug()) {
            return;
        }
        Intent intent = new Intent(GlobalApplication.appContext, DebugActivity.class);
        intent.putExtra("ErrorMessage", errorText);
        // Needed because the launch comes from the application context, which has no activity task
        // of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.appContext.startActivity(intent);
    }
}
