package com.dalrorix.app.global.model;

import android.content.Intent;

import com.dalrorix.app.global.activity.DebugActivity;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.helper.GlobalApplication;

public class DebugModel {

    /**
     * Opens the debug activity with the given error message
     * when the app runs as a debug build.
     **/
    public void callDebugActivity(String errorMessage) {
        // Only debug builds open the activity; in other builds this method does nothing.
        if (AppConfig.isDebug()) {
            Intent intent = new Intent(GlobalApplication.context, DebugActivity.class);
            intent.putExtra("ErrorMessage", errorMessage);
            // Android rejects startActivity from a non-Activity context unless this flag is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalApplication.context.startActivity(intent);
        }
    }

}
