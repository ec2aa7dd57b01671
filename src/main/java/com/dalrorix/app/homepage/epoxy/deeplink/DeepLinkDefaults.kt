package com.dalrorix.app.homepage.epoxy.deeplink

/** The deep link a product screen reads when it was opened without one: the flight search's domestic tab. */
object DeepLinkDefaults {
    fun defaultDeepLink(): String = "/flights/domestic-flight"
}
