/*
 * onCreate binds the views, reads orderId and returnDateTime from the intent and makes this
 * activity the click listener of the back, calendar, navigation and action views. It then calls
 * initTitle, updateActionButton, loadOrderDetail and loadTicketWebView in that order, so the
 * subclass's loaders run only after every lateinit view is set. onClick sends the calendar button
 * to showAddToCalendarMessage and the action button to openTicket or downloadTicket, depending on
 * ticketDownloaded. The companion maps a business type to its product's ticket class by name.
 */
package com.dalrorix.app.global.activity

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.dalrorix.app.global.enums.BusinessType
import ir.jalvetix.R

/**
 * The ticket screen of an order ("orderId" extra): the product's screen fetches the order, shows
 * its ticket page and downloads the ticket; the action button opens the ticket once it is
 * downloaded and downloads it before that.
 */
abstract class BaseTicketActivity : BaseActivity(), View.OnClickListener {

    @JvmField protected var orderId: String? = null
    /**
     * Starts false, so the first press of the action button downloads rather than opens.
     */
    @JvmField protected var ticketDownloaded: Boolean = false
    @JvmField protected var hasReturnFlight: Boolean = false
    @JvmField protected var originName: String? = null
    @JvmField protected var destinationName: String? = null
    @JvmField protected var originCode: String? = null
    @JvmField protected var destinationCode: String? = null
    @JvmField protected var departureAirline: String? = null
    @JvmField protected var returnAirline: String? = null
    @JvmField protected var departureDateTime: String? = null
    @JvmField protected var returnDateTime: String? = null
    @JvmField protected var trainCode: String? = null
    @JvmField protected var trainName: String? = null
    @JvmField protected var passengerNationalId: String? = null
    @JvmField protected var returnPassengerId: String? = null
    /**
     * These are lateinit, so reading any of them before onCreate binds them throws.
     */
    protected lateinit var webView: WebView
    protected lateinit var progressBar: ProgressBar
    protected lateinit var actionButton: Button
    protected lateinit var titleText: TextView
    protected lateinit var contentLayout: View

    /** Fetches the order and fills the fields above. */
    protected abstract fun loadOrderDetail()

    protected abstract fun loadTicketWebView()

    protected abstract fun downloadTicket()

    protected abstract fun openTicket()

    protected abstract fun showAddToCalendarMessage()

    /**
     * Called from onCreate before the order is loaded; the default does nothing.
     */
    open fun updateActionButton(isDownloaded: Boolean?) {}

    open fun initTitle() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket)
        webView = findViewById(R.id.ticket_web_view)!!
        progressBar = findViewById(R.id.ticket_progress_bar)!!
        actionButton = findViewById(R.id.ticket_action_button)!!
        titleText = findViewById(R.id.toolbar_title)!!
        contentLayout = findViewById(R.id.ticket_content)!!
        // Either extra may be absent, which leaves its field null.
        orderId = intent.getStringExtra("orderId")
        returnDateTime = intent.getStringExtra("returnDateTime")
        findViewById<View>(R.id.touch_back)!!.setOnClickListener(this)
        findViewById<View>(R.id.ticket_calendar_button)!!.setOnClickListener(this)
        findViewById<View>(R.id.navigation)!!.setOnClickListener(this)
        actionButton.setOnClickListener(this)
        initTitle()
        // Runs before loadOrderDetail, so the button shows its state before any order data
        // arrives.
        updateActionButton(ticketDownloaded)
        loadOrderDetail()
        loadTicketWebView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.touch_back -> onBackPressed()
            R.id.ticket_calendar_button -> showAddToCalendarMessage()
            R.id.ticket_action_button -> if (ticketDownloaded) openTicket() else {
                // The progress bar is shown here, and nothing in this class hides it again.
                progressBar.visibility = View.VISIBLE
                downloadTicket()
            }
        }
    }

    /** Opens the calendar's new-event screen for a leg of the trip. */
    protected open fun addToCalendar(title: String?, startTime: String?, endTime: String?, location: String?, spans: Boolean?) {
        // The times go into the description as text: with spans true and times 10:00 and 12:00,
        // the description reads "10:00 - 12:00"; otherwise it holds only the start time.
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, startTime + if (spans == true) " - $endTime" else "")
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        // If no app handles the insert intent, nothing starts and no exception is raised.
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)
    }

    companion object {

        /** The ticket screen of each product, by class name (each lives with its product). */
        private val TICKET_SCREENS = mapOf(
            BusinessType.DomesticFlight to "com.dalrorix.app.domesticflight.activity.DomesticFlightShowTicketActivity",
            BusinessType.InternationalFlight to "com.dalrorix.app.internationalflight.activity.InternationalFlightShowTicketActivity",
            BusinessType.DomesticTrain to "com.dalrorix.app.train.activity.TrainShowTicketActivity",
            BusinessType.DomesticBus to "com.dalrorix.app.domesticbus.activity.DomesticBusShowTicketActivity",
            BusinessType.Hotel to "com.dalrorix.app.internationalhotel.activity.InternationalHotelShowVoucherActivity"
        )

        /** An instance of the product's ticket screen (for its class), or null when it has none. */
        fun forBusinessType(businessType: BusinessType?): BaseTicketActivity? = try {
            // An unmapped or null type gives null through ?.let, and a class that cannot be found
            // or built with its no-argument constructor gives null through the catch.
            TICKET_SCREENS[businessType]?.let { Class.forName(it).getDeclaredConstructor().newInstance() as BaseTicketActivity }
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
