/*
 * Receives the typed result of a multiple-permission request launched from an AppCompatActivity
 * and routes it to the PermissionState's listeners. The map from permission name to granted flag
 * is scanned: when every entry is true onGranted runs, otherwise onDenied runs. Each listener gets
 * the request's lastResultCode, and a null listener holder or function is skipped.
 */
package app.permissions;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.ActivityResultCallback;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class PermissionsResultHandler implements ActivityResultCallback<Map<String, Boolean>> {
    public final AppCompatActivity activity;
    public final PermissionState request;

    public PermissionsResultHandler(AppCompatActivity activity, PermissionState request) {
        this.request = request;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(final Map<String, Boolean> results) {
        // Starts true, so an empty result map counts as all granted and calls onGranted.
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
            PermissionListeners listeners = request.listeners;
            if (listeners != null) {
                Function1 onGranted = listeners.onGranted;
                if (onGranted != null) {
                    onGranted.invoke(request.lastResultCode);
                }
            }
        } else {
            String[] permissions = request.permissions;
            // Whichever way this check comes out, onDenied is called below, so a partial grant is
            // reported as a denial.
            boolean hasAny = PermissionUtil.hasAnyPermission(activity, Arrays.copyOf(permissions, permissions.length));
            PermissionListeners listeners = request.listeners;
            if (hasAny) {
                if (listeners != null) {
                    Function1 onDenied = listeners.onDenied;
                    if (onDenied != null) {
                        onDenied.invoke(request.lastResultCode);
                    }
                }
            } else if (listeners != null) {
                Function1 onDenied = listeners.onDenied;
                if (onDenied != null) {
                    onDenied.invoke(request.lastResultCode);
                }
            }
        }

    }
}
