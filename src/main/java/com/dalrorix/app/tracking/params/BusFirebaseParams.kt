package com.dalrorix.app.tracking.params

/** The parameters of the search forms' error events. */
object BusFirebaseParams {

    @JvmStatic
    fun errorParams(message: String?): Map<String, Any?> = linkedMapOf("error_message" to message)
}
