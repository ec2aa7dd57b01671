package com.dalrorix.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import ir.jalvetix.R

/** Runtime permissions: the request code is the feature's PermissionId, the permissions its AppConstants array. */
object PermissionUtils {

    @JvmStatic
    fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Whether every permission asked for was granted (an empty answer is a cancelled request). */
    @JvmStatic
    fun isGranted(grantResults: IntArray?) =
        grantResults != null && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun isAllGranted(grantResults: IntArray?) = isGranted(grantResults)

    @JvmStatic
    fun request(activity: Activity, requestCode: Int, permissions: Array<String>) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)

    @JvmStatic
    fun requestPermission(activity: Activity, requestCode: Int, permissions: Array<String>) = request(activity, requestCode, permissions)

    /** Asks for the permissions, first saying why ([rationale]) where the system advises it. */
    @JvmStatic
    fun requestPermission(activity: Activity, requestCode: Int, permissions: Array<String>, rationale: String) {
        if (permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show()
        }
        request(activity, requestCode, permissions)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun requestPermission(fragment: Fragment, requestCode: Int, permissions: Array<String>) =
        fragment.requestPermissions(permissions, requestCode)

    /** Says the feature needs a permission that was refused, with a way to the app's settings. */
    @JvmStatic
    fun showDeniedMessage(view: View?, activity: Activity) {
        view ?: return
        Snackbar.make(view, R.string.permission_denied, Snackbar.LENGTH_LONG)
            .setAction(R.string.setting) {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
            .show()
    }
}
