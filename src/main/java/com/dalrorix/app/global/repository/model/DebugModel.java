/*
 * Opens DebugActivity with an error message only when DebugUtils.isDebug() returns true; otherwise
 * the call does nothing.
 */
package com.dalrorix.app.global.repository.model;

import android.content.Intent;

import com.dalrorix.app.global.activity.debug.DebugActivity;
import com.dalrorix.app.helper.GlobalApplication;

import debug.DebugUtils;

public class DebugModel {
    public void callDebugActivity(String errorMessage) {
        if (DebugUtils.isDebug()) {
            Intent intent = new Intent(GlobalApplication.context, DebugActivity.class);
            intent.putExtra("ErrorMessage", errorMessage);

            // The activity is started from GlobalApplication.context rather than from an Activity,
            // and Android requires NEW_TASK when a non-Activity context starts an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            GlobalApplication.context.startActivity(intent);
        }
    }
}
