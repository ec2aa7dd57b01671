/*
 * Dialog button listener that sends the user to this app's notification settings and then
 * registers for the user's return. On click it builds a settings intent that fits the running
 * Android version and falls back to the app details screen when no activity handles it. It then
 * dismisses the dialog and registers a PermissionResumeListener, carrying the onOpened and
 * onCancelled callbacks, on the Application.
 */
package app.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;

public final class NotificationSettingsClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Function0 onOpened;
    public final Function0 onCancelled;

    public NotificationSettingsClickListener(AppCompatActivity context, Function0 onOpened, Function0 onCancelled) {
        this.context = context;
        this.onOpened = onOpened;
        this.onCancelled = onCancelled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // API 26 and later have a per-app notification settings screen keyed by package name; API
        // 30 and later also pass the app's UID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent.putExtra("android.provider.extra.APP_UID", context.getApplicationInfo().uid);
            }
        } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // This second start is not guarded, so an ActivityNotFoundException here propagates
            // and the dialog is not dismissed.
            Intent fallback = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            fallback.setData(Uri.fromParts("package", context.getPackageName(), null));
            fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fallback);
        }

        dialog.dismiss();
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            PermissionResumeListener resumeListener = new PermissionResumeListener(activity, onOpened, onCancelled);
            activity.getApplication().registerActivityLifecycleCallbacks(resumeListener);
        }

    }
}
