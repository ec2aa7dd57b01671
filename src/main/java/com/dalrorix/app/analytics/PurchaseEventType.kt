/*
 * Holds event name strings as constants, grouped by tracker and by flow; nothing here sends them.
 */
package com.dalrorix.app.analytics

/**
 * Names of the purchase events the trackers know.
 */
object PurchaseEventType {

    object Metrix {

        const val Search = "search"

        object RegistrationEvents {
            const val PURCHASE = "purchase"
        }
    }

    object RegistrationEvents {
        const val REGISTRATION = "registration"

        object Login {
            const val SUCCESS = "login_success"
        }
    }
}
