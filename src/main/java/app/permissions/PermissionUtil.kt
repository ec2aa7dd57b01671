/*
 * Static permission helpers: the SDK levels below which a permission check is skipped, storage
 * access detection, and whether any permission should show a rationale.
 */
package app.permissions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {

    @JvmField
    val minSdkByPermission = mapOf<String, Int>(
        Manifest.permission.READ_EXTERNAL_STORAGE to Build.VERSION_CODES.JELLY_BEAN,
    )

    @JvmStatic
    fun hasStorageAccess(context: Activity): Boolean =
        run {
            // On SDK R and above, all-files access alone is enough; otherwise the
            // WRITE_EXTERNAL_STORAGE grant decides.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
        } || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    @JvmStatic
    fun hasAnyPermission(activity: Activity, vararg permissions: String) = permissions.any {
        ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }
}
