package app.permissions;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

/**
 * The outcome comes from a fresh storage-access check, not from the returned ActivityResult.
 */
public final class PermissionResultCallback implements ActivityResultCallback {
    // Both values are handled the same way.
    public final int kind;
    public final PermissionRequest2 request;

    public PermissionResultCallback(PermissionRequest2 request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final void onActivityResult(final Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        PermissionRequest2 permissionRequest2 = this.request;

        Map minSdkByPermission = Permissions.minSdkByPermission;
        // The result code inside activityResult is never read. Only the current storage access
        // decides which listener fires.
        boolean storageResult = Permissions.hasStorageAccess(permissionRequest2.activity);

        PermissionCallbacks listeners;

        if (storageResult) {
            listeners = permissionRequest2.listeners;
            if (listeners != null) {
                m7.l_2 onGranted = listeners.onGranted;
                if (onGranted != null) {
                    // Both branches pass the request's last result code. Missing listeners are
                    // skipped silently.
                    onGranted.invoke(permissionRequest2.lastResultCode);
                }
            }
        } else {
            listeners = permissionRequest2.listeners;
            if (listeners != null) {
                m7.l_2 onDenied = listeners.onDenied;
                if (onDenied != null) {
                    onDenied.invoke(permissionRequest2.lastResultCode);
                }
            }
        }

    }
}
