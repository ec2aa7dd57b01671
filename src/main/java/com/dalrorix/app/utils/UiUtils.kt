package com.dalrorix.app.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Screen helpers: a step shown in a container (back returns to the previous one), messages. */
object UiUtils {

    @JvmStatic
    fun showFragment(activity: AppCompatActivity, fragment: Fragment, containerId: Int) {
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun showMessage(view: View?, message: String?) = ViewUtils.showSnackbar(view, message)
}
