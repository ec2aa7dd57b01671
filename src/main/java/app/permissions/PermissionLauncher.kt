/*
 * Pairs a permission state with a launcher cast to take a string array, which LaunchRequestAction
 * uses to start the request.
 */
package app.permissions

import androidx.activity.result.ActivityResultLauncher

internal class PermissionLauncher(
    val state: PermissionState,
    launcher: ActivityResultLauncher<*>,
    otherLauncher: ActivityResultLauncher<*>
) {
    @Suppress("UNCHECKED_CAST")
    val launcher = launcher as ActivityResultLauncher<Array<String>>
}
