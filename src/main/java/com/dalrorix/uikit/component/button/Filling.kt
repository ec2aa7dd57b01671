package com.dalrorix.uikit.component.button

/** Drives an AppButton's fill (the bar that fills it over fillingDuration); reset empties it. */
interface FillingController {
    fun reset()
}

/** Told when an AppButton's fill has filled the button. */
fun interface FillingListener {
    fun onFilled()
}
