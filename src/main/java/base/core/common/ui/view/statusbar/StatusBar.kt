package base.core.common.ui.view.statusbar

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import androidx.core.content.ContextCompat
import ir.jalvetix.R

/** Colours the status bar of the activity that shows this view (the app's primary colour by default). */
fun View.setStatusBarColor(color: Int = ContextCompat.getColor(context, R.color.primary)) {
    var host = context
    while (host is ContextWrapper && host !is Activity) host = host.baseContext
    (host as? Activity)?.window?.statusBarColor = color
}
