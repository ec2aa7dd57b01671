package app.permissions

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.d

internal class PermissionLauncher(
    val state: PermissionState,
    launcher: d,
    otherLauncher: d
) {
    /**
     * Only the ActivityResultLauncher type is checked at runtime, not its input type.
     */
    @Suppress("UNCHECKED_CAST")
    val launcher = launcher as ActivityResultLauncher<Array<String>>
}
