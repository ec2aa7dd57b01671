/*
 * Logs fromUser and value under the paxRowComponent tag and ignores the bounds; it is the listener
 * for pax row example 2.
 */
package com.dalrorix.uikit.testView

import android.util.Log

internal object UndescribedPaxRowLogger : (Boolean, Int, Int, Int) -> Unit{
    override fun invoke(fromUser: Boolean, minValue: Int, maxValue: Int, value: Int) {
        Log.i("paxRowComponent", "fromUser = $fromUser, value = $value")
    }
}
