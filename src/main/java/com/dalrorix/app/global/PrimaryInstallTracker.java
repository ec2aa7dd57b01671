/*
 * Forwards each intent it receives to WebEngage's analytics installed call, which records the
 * install with that SDK.
 */
package com.dalrorix.app.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.webengage.sdk.android.WebEngage;

public class PrimaryInstallTracker extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        WebEngage.get().analytics().installed(intent);
    }
}
