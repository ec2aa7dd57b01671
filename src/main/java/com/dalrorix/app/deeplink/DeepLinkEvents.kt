package com.dalrorix.app.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The in-app links that a screen could not open itself, for the home to try its tabs' graphs. */
object DeepLinkEvents {

    private val deepLink = MutableLiveData<String>()

    fun getDeepLink(): LiveData<String> = deepLink
}
