package com.dalrorix.app.helper

import android.app.Application
import android.content.Context
import analytics.tracker.TrackerType
import app.analytics2.EventTracker
import app.di.AppModules
import app.di.RepositoryModules
import app.di.ViewModelModules
import app.di2.ScopeModules
import app.di3.AppModule
import app.di.feature.AppModules as FeatureAppModules
import app.di.system.SystemModules
import dalrorix.calendar.di.CalendarModule
import com.dalrorix.app.domesticflight.di.DomesticFlightModule
import com.dalrorix.app.internationalflight.di.InternationalFlightModule
import com.dalrorix.app.homepage.di.HomepageModule
import app.prefs.PrefsHolder
import com.dalrorix.app.global.repository.model.Configure
import com.dalrorix.app.splash.domain.usecase.PwaLaunchUseCase
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.webengage.sdk.android.WebEngage
import app.notification.PushNotifier
import app.push.PushActionHandler
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The program's Application. It keeps the application context for the code that reads it
 * statically and starts Koin with the modules the start resolves: the application itself, the
 * analytics module, and the splash's api, repository and view model modules.
 */
open class GlobalApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = this
        context = this
        a = this
        b = this
        c = this
        // Firebase's init provider does this first on a device; the splash uses FirebaseMessaging.
        FirebaseApp.initializeApp(this)
        // The pushes MessagingServices hands to WebEngage are drawn by PushNotifier and their
        // links opened by PushActionHandler.
        WebEngage.engage(this)
        WebEngage.registerCustomPushRenderCallback { context, data -> PushNotifier.show(context, data); true }
        WebEngage.registerPushNotificationCallback(PushActionHandler())
        startKoin {
            modules(module(moduleDeclaration = AppModule(this@GlobalApplication)))
            modules(ScopeModules.modules)
            modules(AppModules.module, RepositoryModules.module, ViewModelModules.module)
            modules(SystemModules, CalendarModule)
            modules(InternationalFlightModule, DomesticFlightModule)
            modules(FeatureAppModules.modules)
            modules(HomepageModule)
            // The use case the splash runs before it opens the web app.
            modules(module {
                factory { PwaLaunchUseCase() }
            })
        }
    }

    /** The tracking id the current tracker was made with. */
    private var trackerId: String? = null

    /** Creates the Google Analytics tracker once, with the tracking id of the stored config. */
    @Synchronized
    fun initialize() {
        if (tracker == null) {
            newTracker(configuredTrackingId())
        }
    }

    /** Follows the stored config: a tracking id that changed since the tracker was made replaces it. */
    @Synchronized
    fun refreshState() {
        val id = configuredTrackingId()
        if (tracker == null || id != trackerId) {
            newTracker(id)
        }
    }

    private fun newTracker(id: String) {
        tracker = GoogleAnalytics.getInstance(this).newTracker(id)
        trackerId = id
    }

    /** The "TrackId" of the config the splash stored ("" before the first config arrives). */
    private fun configuredTrackingId(): String =
        PrefsHolder.getPreferences().getString("AppConfig", null)
            ?.let { Gson().fromJson(it, Configure::class.java)?.trackingId }
            .orEmpty()

    companion object {
        lateinit var instance: GlobalApplication
        lateinit var appContext: Context
        lateinit var context: Context
        lateinit var a: Context
        lateinit var b: Context
        lateinit var c: Context

        /**
         * The Google Analytics tracker; BaseActivity creates it once, and events sent before that
         * are dropped.
         */
        @JvmField
        var tracker: Tracker? = null

        val analytics: Companion
            get() = this

        @JvmStatic
        fun sendEvent(category: String, action: String, label: String, value: Long) {
            tracker?.send(
                HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build()
            )
        }

        @JvmStatic
        fun trackEvent(category: String, action: String, label: String, value: Long) =
            sendEvent(category, action, label, value)

        fun logEvent(event: String, value: String) =
            EventTracker.track(TrackerType.FIREBASE, event, hashMapOf("value" to value))

        fun setAnalyticsProperty(name: String, value: String) =
            FirebaseAnalytics.getInstance(appContext).setUserProperty(name, value)
    }
}
