package ir.jalvetix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import ir.jalvetix.R;

/**
 * Runtime permissions of the older version: the check, the request (its answer comes back to the
 * activity's onRequestPermissionsResult under the given code) and the note shown on a refusal.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0)
            return false;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    public static void requestPermission(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Tells the user the permission was refused, with a way to the app's settings to allow it. */
    public static void showPermissionDenied(View root, final Activity activity) {
        if (root == null)
            return;
        Snackbar.make(root, R.string.permission_denied, Snackbar.LENGTH_LONG)
                .setAction(R.string.setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                }).show();
    }
}
