package app.permissions;

import androidx.activity.result.ActivityResultCallback;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Receives a map from permission name to granted flag and reports the outcome to the request's
 * listeners.
 */
public final class PermissionsResultHandler implements ActivityResultCallback {
    public final e.b_2 activityBase;
    public final PermissionRequest2 request;

    public PermissionsResultHandler(e.b_2 activity, PermissionRequest2 request) {
        this.request = request;
        this.activityBase = activity;
    }

    @Override
    public final void onActivityResult(final Object obj) {
        PermissionRequest2 request = this.request;
        e.b_2 activity = this.activityBase;
        Map<String, ?> results = (Map<String, ?>) obj;

        // An empty result map counts as all granted, so onGranted fires.
        boolean allGranted = true;
        if (!results.isEmpty()) {
            Iterator iterator = results.entrySet().iterator();

            do {
                if (!iterator.hasNext()) {
                    break;
                }

                Object next = iterator.next();
                // Each value is unboxed as a Boolean. The first false stops the scan and marks the
                // request as denied.
                if (!(Boolean) ((Map.Entry<?, ?>) next).getValue()) {
                    allGranted = false;
                    break;
                }

            } while (true);
        }
        if (allGranted) {
            PermissionCallbacks listeners = request.listeners;
            if (listeners != null) {
                m7.l_2 onGranted = listeners.onGranted;
                if (onGranted != null) {
                    onGranted.invoke(request.lastResultCode);
                }
            }
        } else {
            Map minSdkByPermission = Permissions.minSdkByPermission;
            String[] permissions = request.permissions;
            // A copy of the array is passed, so the check cannot change request.permissions.
            boolean hasAny = Permissions.hasAnyPermission(activity, Arrays.copyOf(permissions, permissions.length));
            PermissionCallbacks listeners = request.listeners;
            if (hasAny) {
                if (listeners != null) {
                    m7.l_2 onDenied = listeners.onDenied;
                    if (onDenied != null) {
                        onDenied.invoke(request.lastResultCode);
                    }
                }
            } else if (listeners != null) {
                m7.l_2 onDenied = listeners.onDenied;
                if (onDenied != null) {
                    onDenied.invoke(request.lastResultCode);
                }
            }
        }

    }
}
