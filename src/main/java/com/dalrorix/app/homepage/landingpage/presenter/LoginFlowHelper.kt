package com.dalrorix.app.homepage.landingpage.presenter

import androidx.fragment.app.Fragment
import com.dalrorix.app.utils.NetworkUtils

/**
 * The sign-in check of a screen that opens: the callback gets whether the user is signed in. The
 * home (its second argument true) opens to guests too; its sign-in sheet is the home activity's.
 */
class LoginFlowHelper(private val fragment: Fragment, private val allowGuest: Boolean) {

    fun start(callback: (Boolean) -> Unit) {
        callback(NetworkUtils.isLoggedIn())
    }
}
