/*
 * Receives the result of a multiple-permission request launched from a ComponentActivity and
 * routes it to the request's listeners. The result map from permission name to granted flag is
 * scanned: when every entry is true the granted listener runs, otherwise the denied listener runs.
 * Both listeners receive the request's lastResultCode, and either call is skipped when the
 * listener holder or that function is null.
 */
package app.permissions;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class ComponentPermissionsResultHandler implements ActivityResultCallback {
    public final ComponentActivity activityBase;
    public final PermissionRequest2 request;

    public ComponentPermissionsResultHandler(ComponentActivity activity, PermissionRequest2 request) {
        this.request = request;
        this.activityBase = activity;
    }

    @Override
    public final void onActivityResult(final Object obj) {
        PermissionRequest2 request = this.request;
        ComponentActivity activity = this.activityBase;
        // The result is treated as a permission-name to Boolean map; any other type fails here
        // with ClassCastException.
        Map<String, ?> results = (Map<String, ?>) obj;
        o9.a_2.a.a("@SD createLauncherPermissionResult: " + results);
        // Starts true, so an empty result map counts as all granted and reaches the onGranted
        // branch.
        boolean allGranted = true;
        if (!results.isEmpty()) {
            Iterator iterator = results.entrySet().iterator();

            do {
                if (!iterator.hasNext()) {
                    break;
                }

                Object next = iterator.next();
                // Stops at the first false value; a null value would fail on unboxing.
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
            // Both outcomes of this check lead to onDenied below, so a partial grant is reported
            // as a denial.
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
