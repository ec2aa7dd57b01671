package com.dalrorix.app.helper

/** Whether a results screen is in the foreground; the screen clears it when it pauses. */
object StateHelper {

    @JvmStatic
    var active: Boolean = false
}
