package com.dalrorix.app.utils

import android.view.View
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.homepage.HomepageActivity
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.splash.domain.model.AppUpdateInfo
import app.prefs.PrefsHolder
import com.google.gson.Gson
import ir.jalvetix.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException
import java.util.Locale

/** The program's helpers for the network, the signed-in state, files, calls and leaving a flow. */
object NetworkUtils {

    private const val TAG = "NetworkUtils"

    /** Whether the device has a network that reaches the internet. */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val cm = GlobalApplication.appContext.getSystemService(ConnectivityManager::class.java)
        val capabilities = cm?.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isConnected() = isNetworkAvailable()

    @JvmStatic
    fun isOnline() = isNetworkAvailable()

    /** Tells the user when there is no network. */
    @JvmStatic
    fun checkNetwork(activity: Activity) {
        if (!isNetworkAvailable()) {
            Toast.makeText(activity, R.string.failed_connection, Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    fun checkActivity(activity: Activity) = checkNetwork(activity)

    /** Whether a user is signed in: their profile is stored. */
    @JvmStatic
    fun isLoggedIn(): Boolean = AppDatabase.getInstance().userDao().getUser() != null

    /** Opens the calendar's new-event screen for [event] at [location], [time] as its description. */
    @JvmStatic
    fun addToCalendar(activity: Activity, event: android.content.ContentValues, location: String?, time: String?) {
        val intent = Intent(Intent.ACTION_INSERT, android.provider.CalendarContract.Events.CONTENT_URI)
            .putExtra(android.provider.CalendarContract.Events.TITLE, event.getAsString(android.provider.CalendarContract.Events.TITLE))
            .putExtra(android.provider.CalendarContract.Events.EVENT_LOCATION, location)
            .putExtra(android.provider.CalendarContract.Events.DESCRIPTION, time)
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }

    /** Signed in, and with [completeProfile] the profile holds what a booking needs. */
    @JvmStatic
    fun isLoggedIn(completeProfile: Boolean) = isLoggedIn() && (!completeProfile || isProfileCompleted(true))

    /** A signed-in user whose profile lacks what a booking needs is sent to complete it. */
    @JvmStatic
    fun redirectToLogin(activity: Activity) = openCompleteProfile(activity)

    @JvmStatic
    fun isLogin() = isLoggedIn()

    @JvmStatic
    fun isUserLoggedIn() = isLoggedIn()

    /**
     * Whether an order can't be opened yet, as its status says (only an issued, Finalized, order
     * has a ticket); the status is then shown on a snackbar.
     */
    @JvmStatic
    fun checkOrderStatus(orderStatus: String?, anchor: View?, root: View?): Boolean {
        if (orderStatus == "Finalized") return false
        UiUtils.showSnackbar(anchor, root, UiUtils.getOrderStatusName(orderStatus))
        return true
    }

    /**
     * Whether the signed-in user's profile holds what a booking needs: a name and surname, and
     * with [needsPhone] a phone number.
     */
    @JvmStatic
    fun isProfileCompleted(needsPhone: Boolean): Boolean {
        val user = AppDatabase.getInstance().userDao().getUser() ?: return false
        return !user.namePersian.isNullOrBlank() && !user.lastNamePersian.isNullOrBlank() && (!needsPhone || !user.phone.isNullOrBlank())
    }

    /** Opens the profile form (the app's profile link) in the home so the user completes it. */
    @JvmStatic
    fun openCompleteProfile(activity: Activity) {
        activity.startActivity(
            Intent(activity, HomepageActivity::class.java).putExtra("action", activity.getString(R.string.deep_link_in_app_profile))
        )
    }

    /** A hotel search's business type; UNKNOWN where the search gave none. */
    @JvmStatic
    fun checkHotelBusinessType(type: HotelBusinessType?) = type ?: HotelBusinessType.UNKNOWN

    @JvmStatic
    fun isDomesticBusiness(type: HotelBusinessType?) = type == HotelBusinessType.DOMESTIC

    /** A room's guests by age group, e.g. "2 adults, 1 child" (in the app's words). */
    @JvmStatic
    fun buildPassengerTitle(passengers: List<com.dalrorix.app.internationalhotel.model.PassengerAge>): String {
        val context = GlobalApplication.appContext
        val adults = passengers.count { it.paxType == com.dalrorix.app.internationalflight.enums.PaxType.Adult }
        val children = passengers.size - adults
        return if (children == 0) "$adults ${context.getString(R.string.adult)}"
        else "$adults ${context.getString(R.string.adult)}، $children ${context.getString(R.string.child)}"
    }

    /** A message the user must answer with its one button, which runs [listener]. */
    @JvmStatic
    fun showDialog(message: String, button: String, activity: Activity, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity).setMessage(message).setCancelable(false).setPositiveButton(button, listener).show()
    }

    @JvmStatic
    fun logException(e: Throwable?) {
        Log.e(TAG, e?.message, e)
    }

    @JvmStatic
    fun logError(e: Throwable?) = logException(e)

    /** A form part of the given media type. */
    @JvmStatic
    fun toRequestBody(mediaType: String, value: String): RequestBody = value.toRequestBody(mediaType.toMediaTypeOrNull())

    /** Writes a downloaded body to the folder (made when missing) and returns the file. */
    @JvmStatic
    @Throws(IOException::class)
    fun saveResponseBody(body: ResponseBody, directory: String, fileName: String): File {
        val folder = File(directory)
        if (!folder.isDirectory && !folder.mkdirs()) {
            throw IOException("cannot make $directory")
        }
        val file = File(folder, fileName)
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    @JvmStatic
    @Throws(IOException::class)
    fun saveFile(body: ResponseBody, directory: String, fileName: String) = saveResponseBody(body, directory, fileName)

    /** Opens the app's start again, over every screen of the finished flow. */
    @JvmStatic
    fun backToHomepage(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    @JvmStatic
    fun openMainPage(activity: Activity) = backToHomepage(activity)

    /** Opens the phone's dialler with the number. */
    @JvmStatic
    fun dial(context: Context, number: String?) {
        if (number.isNullOrEmpty()) return
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    @JvmStatic
    fun callPhone(context: Context, number: String?) = dial(context, number)

    @JvmStatic
    fun callPhoneNumber(context: Context, number: String?) = dial(context, number)

    /** Opens a page in the browser. */
    @JvmStatic
    fun openUrl(url: String, context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @JvmStatic
    fun openInBrowser(url: String, context: Context) = openUrl(url, context)

    /** Where the app was installed from, for the pages that ask (abChannel). */
    @JvmStatic
    fun getChannel(): String {
        val context = GlobalApplication.appContext
        return context.packageManager.getInstallerPackageName(context.packageName) ?: "direct"
    }

    /** Screens are laid out right to left in Persian, whatever the device's language. */
    @JvmStatic
    fun setupActivity(activity: Activity) {
        val locale = Locale("fa")
        Locale.setDefault(locale)
        val configuration = Configuration(activity.resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        activity.resources.updateConfiguration(configuration, activity.resources.displayMetrics)
    }

    /**
     * The voice credentials ship only inside the native library, which this build does not carry;
     * nothing is decrypted here, so the config's own credentials are used.
     */
    @JvmStatic
    fun decrypt(parts: Map<String, ByteArray?>, password: String): ByteArray? = null

    /** The update the last config offered (stored by the splash under "UpdateAppConfig"). */
    private fun updateInfo(): AppUpdateInfo? = PrefsHolder.getPreferences().getString("UpdateAppConfig", null)
        ?.let { runCatching { Gson().fromJson(it, AppUpdateInfo::class.java) }.getOrNull() }

    @JvmStatic
    fun isUpdateNeeded(): Boolean = updateInfo()?.isUpdateAvailable == true

    /** Opens the page the update is offered on. */
    @JvmStatic
    fun openUpdatePage(context: Context) {
        val url = updateInfo()?.updateUrl
        if (!url.isNullOrEmpty()) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
