package com.dalrorix.app.homepage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile

/** The home's state: the signed-in user's stored profile (null while signed out), kept up to date. */
class HomePageViewModel : ViewModel() {

    val userProfile: LiveData<UserProfile?> = AppDatabase.getInstance().let { db ->
        db.invalidationTracker.createLiveData(arrayOf("user_profile"), false) { db.userDao().getUser() }
    }
}
