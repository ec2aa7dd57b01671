package com.dalrorix.app.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The in-app links that a screen could not open itself, for the home to try its tabs' graphs. Each
 * home observes its own feed, which is handed only the links posted while it is on screen.
 */
object DeepLinkEvents {

    private val homes = ArrayList<MutableLiveData<String>>()

    fun getDeepLink(): LiveData<String> = MutableLiveData<String>().also { feed ->
        homes.removeAll { !it.hasObservers() }
        homes.add(feed)
    }

    /** Hands the link to the homes on screen; false when there is none. */
    fun post(deepLink: String): Boolean {
        val shown = homes.filter { it.hasActiveObservers() }
        shown.forEach { it.value = deepLink }
        return shown.isNotEmpty()
    }
}
