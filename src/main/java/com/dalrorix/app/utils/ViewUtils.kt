package com.dalrorix.app.utils

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.widget.Button
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.enums.OrderStepperType
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalAirportListResponse
import com.bumptech.glide.Glide
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import ir.jalvetix.R
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** The program's view helpers: visibility, messages, form frames, digits and amounts, files. */
object ViewUtils {

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun hideView(view: View?) = setVisible(view, false)

    @JvmStatic
    fun show(view: View?) = setVisible(view, true)

    /** A one-time hint on a view: its headline and text, shown the first time its key is asked for. */
    @JvmStatic
    fun showShowcase(activity: android.app.Activity?, view: View?, key: String, headline: String, text: String) {
        val prefs = activity?.getSharedPreferences("showcase", android.content.Context.MODE_PRIVATE) ?: return
        if (view == null || prefs.getBoolean(key, false)) return
        prefs.edit().putBoolean(key, true).apply()
        Snackbar.make(view, "$headline\n$text", Snackbar.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showSnackbar(view: View?, message: String?) {
        if (view != null && !message.isNullOrEmpty()) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    fun showMessage(view: View?, message: String?) = showSnackbar(view, message)

    /**
     * Whether a results list may move to the day: not before today, on a round trip's departing
     * leg not after the return day, on its return leg not before the departure day ("yyyy-MM-dd").
     * Otherwise the reason shows over the view.
     */
    @JvmStatic
    fun isValidDate(day: java.util.Calendar, view: View?, departureDate: String?, returnDate: String?, isReturnLeg: Boolean, isRoundTrip: Boolean): Boolean {
        val text = "%04d-%02d-%02d".format(java.util.Locale.ENGLISH, day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH))
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(java.util.Date())
        val message = when {
            text < today -> R.string.date_before_today
            isRoundTrip && !isReturnLeg && !returnDate.isNullOrEmpty() && text > returnDate.take(10) -> R.string.date_after_return
            isRoundTrip && isReturnLeg && !departureDate.isNullOrEmpty() && text < departureDate.take(10) -> R.string.date_before_departure
            else -> return true
        }
        showMessage(view, GlobalApplication.appContext.getString(message))
        return false
    }

    /** The message shows over the coordinator when the screen has one, else over the root. */
    @JvmStatic
    fun showSnackBar(coordinator: View?, root: View?, message: String?) = showSnackbar(coordinator ?: root, message)

    /** As above, with an action of the given text that closes the message. */
    @JvmStatic
    fun showSnackBar(coordinator: View?, root: View?, message: String?, action: String?) {
        val view = coordinator ?: root
        if (view != null && !message.isNullOrEmpty()) {
            val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            snackbar.setAction(action) { snackbar.dismiss() }.show()
        }
    }

    @JvmStatic
    fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) {
            Toast.makeText(GlobalApplication.appContext, message, Toast.LENGTH_LONG).show()
        }
    }

    /** Shows the empty or failed state: its image and message. */
    @JvmStatic
    fun showError(container: View?, icon: ImageView?, text: TextView?, imageRes: Int, message: String?) {
        icon?.setImageResource(imageRes)
        text?.text = message
        setVisible(container, true)
    }

    @JvmStatic
    fun showEmptyState(container: View?, icon: ImageView?, text: TextView?, imageRes: Int, message: String?) =
        showError(container, icon, text, imageRes, message)

    /** A form field's frame: plain while its value is valid, red while not. */
    @JvmStatic
    fun getInputBackground(valid: Boolean): Drawable? =
        ContextCompat.getDrawable(GlobalApplication.appContext, if (valid) R.drawable.input_valid else R.drawable.input_invalid)

    @JvmStatic
    fun background(valid: Boolean) = getInputBackground(valid)

    /** A button that can be pressed or not, with the colour that tells which. */
    @JvmStatic
    fun setButtonEnabled(button: View?, enabled: Boolean) {
        button ?: return
        button.isEnabled = enabled
        button.setBackgroundColor(ContextCompat.getColor(button.context, if (enabled) R.color.button_enabled else R.color.button_disabled))
    }

    @JvmStatic
    fun setEnabledStyle(button: View?, enabled: Boolean) = setButtonEnabled(button, enabled)

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        activity.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun dp(value: Int): Int = (value * GlobalApplication.appContext.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun font(fontRes: Int, name: String): Typeface =
        ResourcesCompat.getFont(GlobalApplication.appContext, fontRes) ?: Typeface.create(name, Typeface.NORMAL)

    /** Western digits written as Persian ones. */
    @JvmStatic
    fun toLocalDigits(text: String?): String = NumberUtils.toPersianDigits(text)

    @JvmStatic
    fun toFarsiDigits(text: String?) = toLocalDigits(text)

    /** An amount with thousands separators ("1250000" -> "1,250,000"); other text is returned as given. */
    @JvmStatic
    fun formatWithSeparator(amount: String?): String {
        val digits = NumberUtils.toEnglishNumber(amount).replace(",", "").trim()
        val value = digits.toLongOrNull() ?: return amount.orEmpty()
        return DecimalFormat("#,###", DecimalFormatSymbols(Locale.ENGLISH)).format(value)
    }

    @JvmStatic
    fun formatAmount(amount: String?) = formatWithSeparator(amount)

    /** The airport a flight leaves from, by its IATA code (the project's airport names, UiUtils). */
    @JvmStatic
    fun getAirportName(iata: String?): String = ir.jalvetix.utils.UiUtils.getNameAirport(iata.orEmpty())

    /** Removes a reminder the app added to the calendar. */
    @JvmStatic
    fun deleteCalendarEvent(eventId: Long) {
        GlobalApplication.appContext.contentResolver.delete(
            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null
        )
    }

    /** Marks the checkout steps up to the given one (the stepper's children, in order). */
    @JvmStatic
    fun setupStepper(step: OrderStepperType, stepper: ViewBinding) {
        val steps = stepper.root as? ViewGroup ?: return
        for (i in 0 until steps.childCount) {
            steps.getChildAt(i).isActivated = i <= step.value
        }
    }

    /** Opens a downloaded report (DOWNLOAD_DIRECTORY/<name>.csv), or offers to share it when nothing views CSV. */
    @JvmStatic
    fun openFile(activity: Activity, fileName: String, requestCode: Int) {
        val file = File(AppConstants.DOWNLOAD_DIRECTORY, "$fileName.csv")
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/csv").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (view.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(view, requestCode)
        } else {
            shareFile(activity, file, "text/csv")
        }
    }

    /** Shares the downloaded ticket of an order (its business type's folder, <orderId>.pdf). */
    @JvmStatic
    fun shareTicket(activity: Activity, orderId: String?, businessType: Int) {
        val folder = BusinessType.findTypeNameByValue(businessType) ?: BusinessType.Unknown
        shareFile(activity, File(folder.downloadPath, "$orderId.pdf"), "application/pdf")
    }

    private fun shareFile(activity: Activity, file: File, type: String) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, null))
    }

    // The names the screens give the helpers above.

    @JvmStatic
    fun setLoading(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun setLoadingVisible(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun setLoadingState(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun setProgressVisible(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun showLoading(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun showProgress(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun hide(view: View?) = setVisible(view, false)

    @JvmStatic
    fun hideError(view: View?) = setVisible(view, false)

    @JvmStatic
    fun hideErrorView(view: View?) = setVisible(view, false)

    @JvmStatic
    fun hideMessage(view: View?) = setVisible(view, false)

    @JvmStatic
    fun showErrorView(container: View?, icon: ImageView?, text: TextView?, imageRes: Int, message: String?) =
        showError(container, icon, text, imageRes, message)

    @JvmStatic
    fun showErrorState(container: View?, icon: ImageView?, text: TextView?, imageRes: Int, message: String?) =
        showError(container, icon, text, imageRes, message)

    @JvmStatic
    fun showInfoMessage(container: View?, icon: ImageView?, text: TextView?, imageRes: Int, message: String?) =
        showError(container, icon, text, imageRes, message)

    @JvmStatic
    fun showNoNetworkMessage(view: View?, context: Context?) = showSnackbar(view, (context ?: GlobalApplication.appContext).getString(R.string.failed_connection))

    @JvmStatic
    fun setButtonActive(button: Button?, active: Boolean) = setButtonEnabled(button, active)

    @JvmStatic
    fun setEnabled(button: View?, enabled: Boolean) = setButtonEnabled(button, enabled)

    @JvmStatic
    fun showKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        activity.getSystemService(InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun dpToPx(value: Int) = dp(value)

    @JvmStatic
    fun dpToPx(metrics: DisplayMetrics, value: Int): Int = (value * metrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(context: Context, value: Int): Int = dpToPx(context.resources.displayMetrics, value)

    /** A server's colour ("#RRGGBB" or "#AARRGGBB"); a missing or malformed one is the fallback colour resource, else black. */
    @JvmStatic
    fun parseColor(fallback: Int?, color: String?): Int =
        runCatching { android.graphics.Color.parseColor(color) }.getOrElse {
            fallback?.let { ContextCompat.getColor(GlobalApplication.appContext, it) } ?: android.graphics.Color.BLACK
        }

    @JvmStatic
    fun convertDpToPx(metrics: DisplayMetrics, value: Int) = dpToPx(metrics, value)

    @JvmStatic
    fun getTypeface(fontRes: Int, name: String) = font(fontRes, name)

    @JvmStatic
    fun isNetworkAvailable(context: Context?) = NetworkUtils.isNetworkAvailable()

    /** Whether the device can show maps (Google Play services). */
    @JvmStatic
    fun isMapSupported(context: Context) =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /** Shows an image from the web in the view (nothing for an empty address). */
    @JvmStatic
    @JvmOverloads
    fun loadImage(url: String?, view: ImageView, placeholderRes: Int = 0) {
        if (placeholderRes != 0) view.setImageResource(placeholderRes)
        if (url.isNullOrEmpty()) return
        val request = Glide.with(view).load(url)
        (if (placeholderRes != 0) request.placeholder(placeholderRes).error(placeholderRes) else request).into(view)
    }

    /** Fills the first [rating] of the stars, ordered one to five, and hides the rest. */
    @JvmStatic
    fun setStarRating(rating: Float, vararg stars: View?) {
        stars.forEachIndexed { i, star -> setVisible(star, i < rating) }
    }

    @JvmStatic
    fun addFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int) {
        activity.supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
    }

    @JvmStatic
    fun formatPrice(amount: String?) = formatWithSeparator(amount)

    @JvmStatic
    fun addThousandSeparators(amount: String?) = formatWithSeparator(amount)

    @JvmStatic
    fun localizeDigits(text: String?) = toLocalDigits(text)

    @JvmStatic
    fun toPersianNumber(text: String?) = toLocalDigits(text)

    /** A number of one digit written with two ("7" -> "07"). */
    @JvmStatic
    fun padZero(number: String?): String = number.orEmpty().padStart(2, '0')

    @JvmStatic
    fun padWithZero(number: String?) = padZero(number)

    @JvmStatic
    fun toTwoDigits(number: String?) = padZero(number)

    @JvmStatic
    fun formatHour(hour: String?) = padZero(hour)

    /** A stop-duration slider's value (0 to 100 over a day) as whole hours: 41 -> 10. */
    @JvmStatic
    fun toHours(sliderValue: Int): Int = (sliderValue / 4.1).toInt()

    /** Those hours in local digits. */
    @JvmStatic
    fun formatHours(sliderValue: Int) = toLocalDigits(toHours(sliderValue).toString())

    @JvmStatic
    fun minOf(first: Int, second: Int) = Math.min(first, second)

    /** The smaller of two counts that are known (above zero); 0 when neither is. */
    @JvmStatic
    fun minPositive(first: Int, second: Int): Int = listOf(first, second).filter { it > 0 }.minOrNull() ?: 0

    /** An airport's city under its Persian name, or "" when it has none. */
    @JvmStatic
    fun getCityName(airport: InternationalAirportListResponse.Item?): String =
        airport?.city?.displayName?.firstOrNull { it.language == "fa-IR" }?.value ?: ""

    /** A server date ("2023-03-21") as a Persian one ("1402/01/01"). */
    @JvmStatic
    fun convertDate(serverDate: String?) = DateUtils.formatDate(serverDate)

    @JvmStatic
    fun normalizeDate(serverDate: String?) = DateUtils.formatDate(serverDate)

    /** The time of a server date-time ("2023-03-21T10:05:00" -> "10:05"). */
    @JvmStatic
    fun extractTime(serverDateTime: String?) = DateUtils.formatTime(serverDateTime)

    /** The nights between two server dates ("2023-03-21", "2023-03-23" -> 2). */
    @JvmStatic
    fun daysBetween(from: String?, to: String?): Long {
        val start = runCatching { java.time.LocalDate.parse(from!!.take(10)) }.getOrNull() ?: return 0
        val end = runCatching { java.time.LocalDate.parse(to!!.take(10)) }.getOrNull() ?: return 0
        return java.time.temporal.ChronoUnit.DAYS.between(start, end)
    }

    @JvmStatic
    fun countNights(checkIn: String?, checkOut: String?) = daysBetween(checkIn, checkOut)

    @JvmStatic
    fun getNightCount(checkIn: String?, checkOut: String?) = daysBetween(checkIn, checkOut)

    private val persianMonths = arrayOf(
        "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    )

    /** The Persian month's name, counted from 0 (Farvardin). */
    @JvmStatic
    fun getMonthTitle(index: Int): String = persianMonths.getOrElse(index) { "" }

    /** The Persian month's name by its number ("01" -> Farvardin). */
    @JvmStatic
    fun getMonthName(context: Context?, month: String?): String = getMonthTitle((month?.trim()?.toIntOrNull() ?: 0) - 1)

    private val weekdays = mapOf(
        "Sat" to "شنبه", "Sun" to "یکشنبه", "Mon" to "دوشنبه", "Tue" to "سه‌شنبه",
        "Wed" to "چهارشنبه", "Thu" to "پنجشنبه", "Fri" to "جمعه"
    )

    /** The Persian name of a weekday given by its English abbreviation ("Sat"). */
    @JvmStatic
    fun getDayName(day: String?): String = weekdays[day?.take(3)] ?: ""

    @JvmStatic
    fun getWeekdayName(day: String?) = getDayName(day)

    /** Text that reads right to left whatever its first characters. */
    @JvmStatic
    fun toRtl(text: String?): String = "\u202B" + text.orEmpty() + "\u202C"

    /** Opens an order's downloaded ticket or voucher (<orderId>.pdf, where the ticket screens save it). */
    @JvmStatic
    fun openTicketFile(activity: Activity, orderId: String?, businessType: Int) {
        val file = File(AppConstants.DOWNLOAD_DIRECTORY, "$orderId.pdf")
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (view.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(view)
        } else {
            shareFile(activity, file, "application/pdf")
        }
    }

    @JvmStatic
    fun showDownloadedVoucher(activity: Activity, orderId: String?, businessType: Int) = openTicketFile(activity, orderId, businessType)

    @JvmStatic
    fun onTicketDownloaded(activity: Activity, orderId: String?, businessType: Int) = openTicketFile(activity, orderId, businessType)

    /** A bus company's logo, by its code, among the server's static images. */
    @JvmStatic
    fun getCompanyLogoUrl(companyCode: String?): String = AppConstants.getBaseUrl() + "staticfiles/bus-companies/" + companyCode.orEmpty() + ".png"

    /** A train company's logo, by its code, among the server's static images. */
    @JvmStatic
    fun getLogoUrl(companyCode: String?): String = AppConstants.getBaseUrl() + "staticfiles/train-companies/" + companyCode.orEmpty() + ".png"
    /** An airport's place, by its code (0, 0 for an unknown code). */
    @JvmStatic
    fun getLatLng(airportCode: String?): com.google.android.gms.maps.model.LatLng = ir.jalvetix.utils.UiUtils.getLocationAirport(airportCode.orEmpty())

    @JvmStatic
    fun showSnackBar(view: View?, message: String?) = showSnackbar(view, message)

    @JvmStatic
    fun showTicket(activity: Activity, orderId: String?, businessType: Int) = openTicketFile(activity, orderId, businessType)

    /** An image path of the server's as its full address; a full address stays as it is. */
    @JvmStatic
    fun buildImageUrl(path: String?): String =
        if (path.orEmpty().startsWith("http")) path.orEmpty() else AppConstants.getBaseUrl() + path.orEmpty().removePrefix("/")

    /** An airline's logo, by its code, among the server's static images. */
    @JvmStatic
    fun getAirlineLogoUrl(airlineCode: String?): String = buildImageUrl("staticfiles/airlines/" + airlineCode.orEmpty() + ".png")

    /** An airport or terminal name as shown in a title: trimmed, its digits Persian. */
    @JvmStatic
    fun formatStationName(name: String?): String = toLocalDigits(name.orEmpty().trim())

    /** A flight's ticket system by its code: C charter, any other systemic. */
    @JvmStatic
    fun getFlightSystemName(system: String?): String =
        GlobalApplication.appContext.getString(if (system == "C") R.string.flight_charter else R.string.flight_systemic)

    /** Full years from the birth date to the travel date (both yyyy-MM-dd…). */
    @JvmStatic
    fun calculateAge(birthdate: String?, travelDate: String?): Int =
        java.time.Period.between(java.time.LocalDate.parse(birthdate.orEmpty().take(10)), java.time.LocalDate.parse(travelDate.orEmpty().take(10))).years

    /**
     * A passenger's age type on the travel date (both yyyy-MM-dd…): Adult from 12 full years,
     * Child from 2, else Infant.
     */
    @JvmStatic
    fun getAgeType(birthdate: String?, travelDate: String?): String {
        val years = calculateAge(birthdate, travelDate)
        return if (years >= 12) "Adult" else if (years >= 2) "Child" else "Infant"
    }

    /**
     * Whether a results screen may move to the day: not before today, and for the going day of a
     * round trip not after its return day ([returnDate], yyyy-M-d), for the return day not before
     * [departureDate]. Else a message on the view says why.
     */
    @JvmStatic
    fun isDateSelectable(day: java.util.Calendar, view: View?, departureDate: String?, returnDate: String?, isRound: Boolean, isReturn: Boolean): Boolean {
        val picked = java.time.LocalDate.of(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH))
        fun parse(date: String?) = date?.split("-")?.takeIf { it.size == 3 }?.let { java.time.LocalDate.of(it[0].toInt(), it[1].toInt(), it[2].toInt()) }
        val message = when {
            picked.isBefore(java.time.LocalDate.now()) -> R.string.date_before_today
            isRound && !isReturn && parse(returnDate)?.let { picked.isAfter(it) } == true -> R.string.date_after_return
            isRound && isReturn && parse(departureDate)?.let { picked.isBefore(it) } == true -> R.string.date_before_departure
            else -> return true
        }
        view?.let { showMessage(it, it.context.getString(message)) }
        return false
    }
}

/** The size in pixels of the given dp on a screen of these metrics. */
fun DisplayMetrics.dpToPx(value: Int): Int = ViewUtils.dpToPx(this, value)
