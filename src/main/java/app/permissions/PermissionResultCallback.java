/*
 * Handles an activity result by ignoring its contents and re-checking storage access through
 * PermissionUtil.hasStorageAccess on the request's activity. The granted listener runs when access
 * is reported, otherwise the denied listener, each given the request's lastResultCode.
 */
package app.permissions;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.functions.Function1;

public final class PermissionResultCallback implements ActivityResultCallback<ActivityResult> {
    // Both values are handled the same way.
    public final int kind;
    public final PermissionState request;

    public PermissionResultCallback(PermissionState request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final void onActivityResult(final ActivityResult activityResult) {
        // The returned result code is never read, so a cancelled result still reports granted when
        // access is now held.
        boolean storageResult = PermissionUtil.hasStorageAccess(request.activity);

        PermissionListeners listeners;

        if (storageResult) {
            listeners = request.listeners;
            if (listeners != null) {
                Function1 onGranted = listeners.onGranted;
                if (onGranted != null) {
                    onGranted.invoke(request.lastResultCode);
                }
            }
        } else {
            listeners = request.listeners;
            if (listeners != null) {
                Function1 onDenied = listeners.onDenied;
                if (onDenied != null) {
                    onDenied.invoke(request.lastResultCode);
                }
            }
        }

    }
}
