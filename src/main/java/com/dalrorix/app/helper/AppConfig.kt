package com.dalrorix.app.helper

import android.content.pm.ApplicationInfo
import app.prefs.PrefsHolder

/** The app's own settings and caches, kept in its preferences (PrefsHolder). */
object AppConfig {

    private val prefs get() = PrefsHolder.getPreferences()

    private fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    private fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getRecentCities(): String? = prefs.getString("DomesticFlightRecentCitiesV2", null)

    @JvmStatic
    fun setRecentCities(json: String?) = put("DomesticFlightRecentCitiesV2", json)

    @JvmStatic
    fun getRecentBusStations(): String? = prefs.getString("DomesticBusRecentCityV2", null)

    @JvmStatic
    fun setRecentBusStations(json: String?) = put("DomesticBusRecentCityV2", json)

    @JvmStatic
    fun getRecentInternationalAirports(): String? = prefs.getString("recentCityInternationalFlightV2", null)

    @JvmStatic
    fun setRecentInternationalAirports(json: String?) = put("recentCityInternationalFlightV2", json)

    /** The train stations, as last fetched. */
    @JvmStatic
    fun getCityCache(): String? = prefs.getString("DomesticTrainCity", null)

    @JvmStatic
    fun setCityCache(json: String?) = put("DomesticTrainCity", json)

    @JvmStatic
    fun setSelectedHotel(json: String?) = put("SelectedHotel", json)

    @JvmStatic
    fun isNightMode() = prefs.getBoolean("DarkModeFids", false)

    @JvmStatic
    fun setNightMode(night: Boolean) = put("DarkModeFids", night)

    @JvmStatic
    fun isTourBannerDismissed() = prefs.getBoolean("TourBannerDismissed", false)

    @JvmStatic
    fun setTourBannerDismissed(dismissed: Boolean) = put("TourBannerDismissed", dismissed)

    /** How the app was last left: IntroActivity's launch type. */
    @JvmStatic
    fun setLaunchType(launchType: Int?) = prefs.edit().putInt("LaunchType", launchType ?: 0).apply()

    /** The crash report the next start shows (DebugActivity), if any. */
    @JvmStatic
    fun getBugReportMessage(): String? = prefs.getString("BugMessage", null)

    @JvmStatic
    fun setBugReportMessage(message: String?) = put("BugMessage", message)

    /** Whether stored crash reports are shown: on in debug builds until DebugActivity turns it off. */
    @JvmStatic
    fun isBugReportAvailable() = prefs.getBoolean("ShowDebugInfo", isDebug())

    @JvmStatic
    fun setShowDebugInfo(show: Boolean) = put("ShowDebugInfo", show)

    /** Whether this is a debug build. */
    @JvmStatic
    fun isDebug() = GlobalApplication.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun getVoiceToken(): String? = prefs.getString("VoiceToken", null)

    @JvmStatic
    fun saveVoiceToken(token: String?) = put("VoiceToken", token)

    @JvmStatic
    fun saveVoiceTokenTime(time: Long) = prefs.edit().putLong("VoiceTokenTime", time).apply()

    /** The preference keys the signed-in user's key and account are kept under. */
    @JvmStatic
    fun getToken(): String = "UserToken"

    @JvmStatic
    fun getAccountKey(): String = "UserAccount"
}
