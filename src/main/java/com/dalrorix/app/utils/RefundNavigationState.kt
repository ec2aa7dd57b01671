package com.dalrorix.app.utils

/** Whether back on the refund's second step leaves the refund (once its request was sent) or goes back a step. */
object RefundNavigationState {

    @Volatile
    private var finishOnBack = false

    @JvmStatic
    fun setFinishOnBack(finish: Boolean) {
        finishOnBack = finish
    }

    @JvmStatic
    fun shouldFinishOnBack() = finishOnBack
}
