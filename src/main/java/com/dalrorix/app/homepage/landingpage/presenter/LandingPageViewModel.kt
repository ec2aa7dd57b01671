package com.dalrorix.app.homepage.landingpage.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.config.ConfigRepository
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The home's state: the signed-in user's stored profile (the pages show what fits a signed-in or
 * a guest user), whether the home was set up, and the config's fetch for a start without one.
 */
class LandingPageViewModel(private val configRepository: ConfigRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    var isInitialized = false

    val landingLiveData: LiveData<UserProfile?>? = AppDatabase.getInstance().let { db ->
        db.invalidationTracker.createLiveData(arrayOf("user_profile"), false) { db.userDao().getUser() }
    }

    val fireBaseHelper = ConfigFetcher()

    inner class ConfigFetcher {
        /** Fetches the config and stores it, as the start does; a failed fetch leaves none stored. */
        fun getConfig() {
            disposables.add(configRepository.getDispatcher().subscribeOn(Schedulers.io()).subscribe({}, {}))
        }
    }

    override fun onCleared() = disposables.clear()
}
