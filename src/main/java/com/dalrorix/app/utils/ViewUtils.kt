package com.dalrorix.app.utils

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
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
import androidx.viewbinding.ViewBinding
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.enums.OrderStepperType
import com.dalrorix.app.helper.GlobalApplication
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
    fun showSnackbar(view: View?, message: String?) {
        if (view != null && !message.isNullOrEmpty()) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    fun showMessage(view: View?, message: String?) = showSnackbar(view, message)

    /** The message shows over the coordinator when the screen has one, else over the root. */
    @JvmStatic
    fun showSnackBar(coordinator: View?, root: View?, message: String?) = showSnackbar(coordinator ?: root, message)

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

    /** The airport a flight leaves from, by its IATA code (the code itself: no airport list ships). */
    @JvmStatic
    fun getAirportName(iata: String?): String = iata.orEmpty()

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
}
