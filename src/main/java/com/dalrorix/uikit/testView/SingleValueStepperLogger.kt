/*
 * Logs fromUser and value under the NumericStepperComponent tag and ignores the bounds; it is the
 * listener for stepper example 7.
 */
package com.dalrorix.uikit.testView

import android.util.Log

internal object SingleValueStepperLogger : (Boolean, Int, Int, Int) -> Unit{
    override fun invoke(fromUser: Boolean, minValue: Int, maxValue: Int, value: Int) {
        Log.i("NumericStepperComponent", "fromUser = $fromUser, value = $value")
    }
}
