package com.dalrorix.app.homepage.landingpage.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.utils.NetworkUtils

/**
 * The sign-in check of a screen (a fragment or an activity) that opens: the callback gets whether the user is signed in, and
 * for a guest once more (true) when the sign-in completes, as the signed-in user's profile is
 * stored. The home (its second argument true) opens to guests too; its sign-in sheet is the home
 * activity's.
 */
class LoginFlowHelper(private val owner: LifecycleOwner, private val allowGuest: Boolean) {

    fun start(callback: (Boolean) -> Unit) {
        val signedIn = NetworkUtils.isLoggedIn()
        callback(signedIn)
        if (signedIn) return
        val db = AppDatabase.getInstance()
        val user = db.invalidationTracker.createLiveData(arrayOf("user_profile"), false) { db.userDao().getUser() }
        user.observe(owner, object : Observer<UserProfile?> {
            override fun onChanged(value: UserProfile?) {
                if (value == null) return
                user.removeObserver(this)
                callback(true)
            }
        })
    }
}
