/*
 * A trip's detail screen, with the product-specific parts (cards, ticket file, menu items,
 * reminder, loading) supplied by each subclass through the abstract and open hooks. onViewCreated
 * wires and hides the buttons, then starts the subclass's observers. The subclass loads the order
 * and passes it to updateOrderDetail (also reachable as setupOrder or bindOrder), which stores it
 * in orderLiveData, rebuilds the cards and reveals the buttons. The ticket flow runs download,
 * then showAlert, then fetchTicket, then downloadTicket, which opens the PDF. The departure
 * reminder is kept in CalendarReminderHelper, keyed by the order id.
 */
package com.dalrorix.app.homepage.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.dalrorix.app.databinding.FragmentTripDetailBinding
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.global.repository.model.IndraError
import com.dalrorix.app.helper.CalendarReminderHelper
import com.dalrorix.app.helper.retrofit.model.bus.TripDetailBusResponse
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import com.dalrorix.app.helper.retrofit.model.internationalflight.TripDetailInternationalFlightResponse
import com.dalrorix.app.helper.retrofit.model.internationalhotel.TripDetailInternationalHotelResponse.IntHotelOrderDetailResult
import com.dalrorix.app.helper.retrofit.model.train.TripDetailTrainResponse
import com.dalrorix.app.homepage.enums.ModalActionType
import com.dalrorix.app.homepage.enums.TicketType
import com.dalrorix.app.homepage.model.RouteDetailModel
import com.dalrorix.app.homepage.model.TripPaxItemModel
import com.dalrorix.app.utils.UiUtils
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R
import java.io.File

/**
 * A trip's detail: the order the subclass loads for its product, shown as the cards it names (its
 * header, route, refund rules, support), with its ticket's download button, a calendar reminder of
 * the departure and a menu of the subclass's actions (share the ticket, refund).
 */
abstract class BaseTripDetailFragment : Fragment() {

    /**
     * Set in onCreateView, so every view access in this class needs onCreateView to have run
     * first.
     */
    protected lateinit var fragmentTripDetailBinding: FragmentTripDetailBinding

    /** The order the screen shows, once loaded. */
    protected val orderLiveData = MutableLiveData<OrderBaseModel>()

    /** Set while the device is offline: the ticket can't be downloaded then. */
    @JvmField
    protected var offlineMode = false

    /** Shows the progress while the order loads. */
    protected var loading = false
        /**
         * Renamed on the JVM because the property's generated setter would otherwise have the same
         * signature as the setLoading(Boolean) function below.
         */
        @JvmName("setLoadingValue") set(value) {
            field = value
            // Skips the progress view while there is no view, so loading can be set before
            // onCreateView or after the view is gone without touching the binding.
            if (view != null) fragmentTripDetailBinding.progress.isVisible = value
        }

    abstract fun getBusinessType(): BusinessType
    abstract fun getCardItems(): List<TripDetailCardItemType>
    abstract fun getTicketUri(): Uri
    abstract fun getPopUpMenuItems(): List<ModalActionType>
    abstract fun getDeleteCalendarMessage(): String
    open fun openRefundPage(isReturn: Boolean) {}
    abstract fun getPaxList(orderBaseModel: OrderBaseModel): List<TripPaxItemModel>
    abstract fun getRouteDetail(): RouteDetailModel?
    abstract fun getTicketType(): TicketType
    abstract fun setupProfileObserver()
    abstract fun getOrderId(): String
    open fun getOrder() {}
    open fun checkIsTicketDownloaded() {}
    /**
     * By default the download button only asks for confirmation, through showAlert with the order
     * id.
     */
    open fun download() = showAlert(getOrderId())
    abstract fun addReminder(isReturn: Boolean)
    open fun addToCalendar(isReturn: Boolean) {}

    /** Waits for the signed-in user before the order is asked for. */
    open fun setupTicketObserver() = setupProfileObserver()
    open fun setupRefreshObserver() {}
    open fun observeTicketDeepLink() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentTripDetailBinding = FragmentTripDetailBinding.inflate(inflater, container, false)
        return fragmentTripDetailBinding.root
    }

    /**
     * The three buttons start hidden and are shown by updateOrderDetail once an order arrives. The
     * observers then start in order: the profile-based ticket observer, refresh, the ticket deep
     * link, and finally the downloaded-file check.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(fragmentTripDetailBinding) {
            title.text = getBusinessType().faName
            backButton.setOnClickListener { activity?.onBackPressed() }
            moreButton.setOnClickListener { showPopUpMenu(it) }
            downloadTicket.text = getString(getTicketType().title)
            downloadTicket.setOnClickListener {
                // The label is swapped before download() runs, so it shows the subclass's
                // downloading text while the download is under way.
                if (getDownloadingText().isNotEmpty()) downloadTicket.text = getDownloadingText()
                download()
            }
            addReminder.setOnClickListener { toggleReminder() }
            downloadTicket.isVisible = false
            addReminder.isVisible = false
            moreButton.isVisible = false
        }
        setupTicketObserver()
        setupRefreshObserver()
        observeTicketDeepLink()
        checkIsTicketDownloaded()
    }

    /** Shows the loaded order as the subclass's cards. */
    protected fun updateOrderDetail(order: OrderBaseModel) {
        // Goes through the loading setter, so the progress view hides as soon as an order is
        // shown.
        loading = false
        // Stored before the cards are built, so getOrderResult and refreshTrip read this order.
        orderLiveData.value = order
        with(fragmentTripDetailBinding) {
            message.isVisible = false
            // Clears the old cards first, so a repeated call (refreshTrip, updateCardItem)
            // replaces the cards instead of appending duplicates.
            cards.removeAllViews()
            for (type in getCardItems()) {
                // A card whose body is null is left out entirely, and its title is never built.
                // For example, a bus order with null droppingPoints shows no stations card.
                val body = cardBody(type, order) ?: continue
                val card = layoutInflater.inflate(R.layout.item_trip_detail_card, cards, false)
                card.findViewById<TextView>(R.id.card_title).text = cardTitle(type, order)
                card.findViewById<TextView>(R.id.card_body).text = body
                cards.addView(card)
            }
            // The download button appears only while offlineMode is false.
            downloadTicket.isVisible = !offlineMode
            addReminder.isVisible = true
            // The more button shows only when the subclass has at least one menu item.
            moreButton.isVisible = getPopUpMenuItems().isNotEmpty()
        }
        updateReminderButton()
    }

    /**
     * Same as updateOrderDetail.
     */
    protected fun setupOrder(order: OrderBaseModel) = updateOrderDetail(order)

    /** Shows the card again, from the order and the route as they are now. */
    protected fun updateCardItem(type: TripDetailCardItemType) = refreshTrip()

    /**
     * Does nothing until an order has been loaded. After that, it re-renders every card from the
     * stored order and the subclass's current route detail.
     */
    protected fun refreshTrip() {
        orderLiveData.value?.let { updateOrderDetail(it) }
    }

    /**
     * Returns the fragment itself.
     */
    protected fun getBaseViewModel() = this

    fun getOrderResult(): OrderBaseModel? = orderLiveData.value

    protected fun setOfflineMode(offline: Boolean) {
        offlineMode = offline
    }

    /**
     * Goes through the loading property, so the progress view follows the value.
     */
    protected fun setLoading(show: Boolean) {
        loading = show
    }

    /** As [setOfflineMode]: true while the device is offline, when the ticket is not offered. */
    protected fun setAllowDownload(offline: Boolean) = setOfflineMode(offline)

    /**
     * Same as updateOrderDetail.
     */
    protected fun bindOrder(order: OrderBaseModel) = updateOrderDetail(order)

    protected fun onEmptyResponse() = showNoResponseError()

    /** Whether the ticket's file is on the device. */
    open fun isTicketDownloaded(): Boolean = getTicketUri().path?.let { File(it).exists() } == true

    /** The download button as the ticket's state asks: download it, or show the file on the device. */
    open fun updateDownloadButton() {}

    /** The ticket's download ended: the button follows, and a downloaded ticket opens. */
    protected fun onTicketDownloaded(downloaded: Boolean?) {
        // The button is updated first. A false or null result replaces the content with the
        // service error message.
        updateDownloadButton()
        if (downloaded == true) downloadTicket() else showErrorMessage(null)
    }

    /** The map action of the menu. */
    open fun openMap(moadalActionType: ModalActionType) {}

    /**
     * Empty by default.
     */
    open fun generateTicketViewDeepLink(): String = ""

    /** The download button's text while the ticket downloads; empty keeps its text. */
    open fun getDownloadingText(): String = ""

    /**
     * Disables the button without hiding it.
     */
    protected fun setTicketAvailable(available: Boolean) {
        fragmentTripDetailBinding.downloadTicket.isEnabled = available
    }

    /**
     * Shows the same confirmation dialog as the download button, for the given order id.
     */
    protected fun openTicketDeepLink(orderId: String) = showAlert(orderId)

    /** A passenger as the passenger card lists them: the Persian name where there is one. */
    protected fun createPaxItem(name: String?, lastName: String?, namePersian: String?, lastNamePersian: String?, code: String?) =
        TripPaxItemModel(
            if (namePersian.isNullOrEmpty()) "$name $lastName" else "$namePersian $lastNamePersian", code
        )

    /**
     * Each header type casts the order to its own product's result class, so getCardItems must
     * name only cards of the loaded order's product. Train and international flight headers use
     * the first item's route (items[0]). Any type not listed, such as the refund cards, gets the
     * refund rules title.
     */
    private fun cardTitle(type: TripDetailCardItemType, order: OrderBaseModel): String = when (type) {
        TripDetailCardItemType.BUS_HEADER -> (order as TripDetailBusResponse.Result).let {
            getString(R.string.trip_detail_route, it.orginCityName, it.destinationCityName)
        }
        TripDetailCardItemType.TRAIN_HEADER -> (order as TripDetailTrainResponse.Result).items[0].let {
            getString(R.string.trip_detail_route, it.originName, it.destinationName)
        }
        TripDetailCardItemType.INTERNATIONAL_FLIGHT_HEADER -> (order as TripDetailInternationalFlightResponse.Result).items[0].let {
            getString(R.string.trip_detail_route, it.originCity, it.destinationCity)
        }
        TripDetailCardItemType.INTERNATIONAL_FLIGHT_LEG_DETAIL -> getString(R.string.trip_detail_flights)
        TripDetailCardItemType.INTERNATIONAL_HOTEL_HEADER -> (order as IntHotelOrderDetailResult).details.detail.hotel.name.fa
        TripDetailCardItemType.HOTEL_ROOM_DETAIL -> getString(R.string.trip_detail_rooms)
        TripDetailCardItemType.PASSENGER_LIST -> getString(R.string.passengers)
        TripDetailCardItemType.ROUT_DETAIL_BUS, TripDetailCardItemType.ROUT_DETAIL_TRAIN -> getString(R.string.trip_detail_stations)
        TripDetailCardItemType.SUPPORT -> getString(R.string.trip_detail_support)
        else -> getString(R.string.refund_rules)
    }

    /** The card's text, or null for a card this order has nothing for. */
    private fun cardBody(type: TripDetailCardItemType, order: OrderBaseModel): String? = when (type) {
        // As with the titles, each type casts the order to its product's result class. A null
        // result means the card is skipped.
        TripDetailCardItemType.BUS_HEADER -> (order as TripDetailBusResponse.Result).let {
            getString(R.string.trip_detail_bus_header, it.companyName, it.departureDate, it.departureTime, it.ticketNumber)
        }
        // Stations are joined with "  >  ", so ["A", "B", "C"] becomes "A  >  B  >  C". A null
        // list gives no card.
        TripDetailCardItemType.ROUT_DETAIL_BUS -> (order as TripDetailBusResponse.Result).droppingPoints?.joinToString("  >  ")
        TripDetailCardItemType.REFUND_DEPARTURE_BUS -> (order as TripDetailBusResponse.Result).refundPolicy?.joinToString("\n")
        // Uses the first item and its first departing wagon for the wagon name and train number.
        TripDetailCardItemType.TRAIN_HEADER -> (order as TripDetailTrainResponse.Result).items[0].let {
            val wagon = it.wagons.departing[0]
            getString(R.string.trip_detail_train_header, wagon.wagonName, it.departureDateTime, wagon.trainNumber)
        }
        TripDetailCardItemType.INTERNATIONAL_FLIGHT_HEADER -> (order as TripDetailInternationalFlightResponse.Result).items[0].let {
            getString(R.string.trip_detail_flight_header, it.airlineName, it.departureDateTime, it.ticketNumber)
        }
        // One line per leg, in the form "origin - destination: " followed by that leg's flights,
        // each given as number and departure time and joined with "  >  ".
        TripDetailCardItemType.INTERNATIONAL_FLIGHT_LEG_DETAIL -> (order as TripDetailInternationalFlightResponse.Result).items.joinToString("\n") { leg ->
            leg.originCity + " - " + leg.destinationCity + ": " + leg.flightDetails.joinToString("  >  ") { it.flightNumber + " " + it.departureDateTime }
        }
        TripDetailCardItemType.PASSENGER_LIST -> getPaxList(order).joinToString("\n") { it.fullName }
        TripDetailCardItemType.INTERNATIONAL_HOTEL_HEADER -> (order as IntHotelOrderDetailResult).details.detail.let {
            getString(R.string.trip_detail_hotel_header, it.hotel.city.fa, it.hotel.address, it.checkIn, it.checkOut, order.details.orderId)
        }
        // One line per room: the room name followed by its passengers' names. A null room list
        // gives no card.
        TripDetailCardItemType.HOTEL_ROOM_DETAIL -> (order as IntHotelOrderDetailResult).details.detail.rooms?.joinToString("\n") { room ->
            room.roomName + ": " + room.passengers.orEmpty().joinToString("، ") { it.firstName + " " + it.lastName }
        }
        // A non-refundable stay shows the fixed text. Otherwise the general deadline comes first,
        // then each policy on its own line. With no cancellation data, there is no card.
        TripDetailCardItemType.REFUND_INTERNATIONAL_HOTEL -> (order as IntHotelOrderDetailResult).details.detail.let {
            if (it.isNonRefundable) getString(R.string.trip_detail_non_refundable)
            else it.cancelation?.general?.let { general -> (listOf(general.deadline) + general.policies.orEmpty()).joinToString("\n") }
        }
        // The four route texts are kept only when non-empty, one per line. If all four are empty,
        // ifEmpty turns the result into null, so no card is shown, just as when there is no route
        // detail.
        TripDetailCardItemType.ROUT_DETAIL_TRAIN -> getRouteDetail()?.run {
            listOf(departureStations, departureFacility, returnStations, returnFacility).filter { it.isNotEmpty() }.joinToString("\n")
        }?.ifEmpty { null }
        // The support phone and email from resources, on two lines.
        TripDetailCardItemType.SUPPORT -> getString(R.string.support_phone) + "\n" + getString(R.string.support_email)
        else -> null
    }

    /**
     * Each item's id is its index in the list, so the click handler maps it back with
     * items[itemId].
     */
    private fun showPopUpMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        val items = getPopUpMenuItems()
        items.forEachIndexed { index, item -> menu.menu.add(0, index, index, item.title) }
        menu.setOnMenuItemClickListener {
            when (items[it.itemId]) {
                ModalActionType.SHARE_TICKET -> ViewUtils.shareTicket(requireActivity(), getOrderId(), getBusinessType().value)
                // A plain refund opens the departure refund, the same as REFUND_DEPARTURE.
                ModalActionType.REFUND -> openRefundPage(false)
                ModalActionType.REFUND_DEPARTURE -> openRefundPage(false)
                ModalActionType.REFUND_RETURN -> openRefundPage(true)
                ModalActionType.NAVIGATE_HOTEL -> openMap(items[it.itemId])
                else -> {}
            }
            // Returning true marks the click as handled.
            true
        }
        menu.show()
    }

    /** Adds the departure to the calendar, or, once added, asks before removing it. */
    private fun toggleReminder() {
        // The reminder is looked up by order id, with false selecting the departure leg. A null
        // result means none was added.
        val reminder = CalendarReminderHelper.getInstance().getEvent(getOrderId(), false)
        if (reminder == null) {
            // The subclass adds the event, then the label is refreshed at once.
            addReminder(false)
            updateReminderButton()
            return
        }
        AlertDialog.Builder(requireContext())
            .setMessage(getDeleteCalendarMessage())
            .setPositiveButton(R.string.yes) { _, _ ->
                ViewUtils.deleteCalendarEvent(reminder.eventId.toLong())
                // The device calendar event is deleted by its stored id first, then the helper's
                // record is removed, so the button label switches back to the add text.
                CalendarReminderHelper.getInstance().removeEvent(getOrderId(), false)
                updateReminderButton()
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /**
     * The label reflects whether the helper holds a departure event for this order.
     */
    private fun updateReminderButton() {
        fragmentTripDetailBinding.addReminder.setText(
            if (CalendarReminderHelper.getInstance().isEventAdded(getOrderId(), false)) R.string.trip_detail_reminder_added
            else R.string.trip_detail_add_reminder
        )
    }

    /** Opens the downloaded ticket: its file as the app's file provider hands it, with a read grant; with none, says the service failed. */
    protected fun downloadTicket() {
        // When the file is not on the device, the service error message is shown instead.
        if (!isTicketDownloaded()) return showErrorMessage(null)
        // The path is known to be non-null here, because isTicketDownloaded only returns true when
        // the path exists. The provider authority is the package name plus ".fileprovider".
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", File(getTicketUri().path!!))
        try {
            // The read grant lets the receiving viewer app open the content URI.
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: ActivityNotFoundException) {
            // Shown as a toast when no installed app can view a PDF.
            showMessage(getString(R.string.error_message_service))
        }
    }

    /** The ticket asked for in the dialog: downloaded from the server, then opened (by default the file is opened as it is). */
    open fun fetchTicket() = downloadTicket()

    /** Asks before the ticket of the order is fetched and opened. */
    protected fun showAlert(orderId: String) {
        // The message names the ticket type's title and the order id. Yes runs fetchTicket; no
        // just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.trip_detail_ticket_of, getString(getTicketType().title), orderId))
            .setPositiveButton(R.string.yes) { _, _ -> fetchTicket() }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    protected fun showMessage(message: String?) {
        UiUtils.showToast(message)
    }

    /** The server refused the order: its message. */
    protected fun showError(error: IndraError?) {
        // A null error, or one with no message, falls back to the service error text.
        showErrorMessage(error?.message)
    }

    protected fun showLoadError() = showNoResponseError()

    protected fun showNoResponseError() {
        showErrorMessage(null)
    }

    /** The order failed to load: the message in place of the cards. */
    protected fun showErrorMessage(message: String?) {
        // The progress view is hidden and the message is shown. Cards already on screen are not
        // cleared.
        loading = false
        fragmentTripDetailBinding.message.isVisible = true
        // A null or empty message shows the generic service error text.
        fragmentTripDetailBinding.message.text =
            if (message.isNullOrEmpty()) getString(R.string.error_message_service) else message
    }
}
