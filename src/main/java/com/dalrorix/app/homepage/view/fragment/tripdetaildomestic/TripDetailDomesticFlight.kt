/*
 * Shows the detail page of a domestic flight order by filling in the flight-specific hooks of the
 * shared trip detail base fragment. fetchOrderDetail loads the order, stores the response and the
 * origin coordinates of one or two legs, then passes the result to bindDomesticFlightOrder.
 * Whether a second leg exists decides which cards and modal actions are offered, so those lists
 * only reflect a round trip after a successful fetch. Airport navigation, calendar entries and
 * reminders pick a leg by index, 0 for departure and 1 for return. UI, ticket and refund observers
 * are attached to the view model, which Koin builds from the order id in the arguments.
 */
package com.dalrorix.app.homepage.view.fragment.tripdetaildomestic

import a0.BundleUtils
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.global.repository.enums.NavigationType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.helper.retrofit.model.domesticflight.TripDetailDomesticFlightResponse
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import f90.PriceFormatter
import ft.PassengerItem
import ft.TripDetailBaseFragment
import br.CalendarHelper
import dr.ServiceClient
import er.OrderDetailService
import ir.jalvetix.R
import lo.RefundObserver
import nt.TripDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import qs.NoOpSubscriber
import qs.OrderDetailRepository
import rs.TicketAction
import rs.TicketType
import ss.HeaderConfig
import wq.ResponseCallback
import yq.CallbackObserver
import zs.TicketObserver
import on.UiStateObserver
import af0.TripReminderScheduler
import vm.LocationState

class TripDetailDomesticFlight : TripDetailBaseFragment() {
    /**
     * The order id argument is the Koin parameter for the view model; a missing bundle or key
     * passes an empty string instead of null.
     */
    val viewModel: TripDetailViewModel by viewModel {
        parametersOf(
            arguments?.getString("orderId", "") ?: ""
        )
    }
    /**
     * Null until a successful fetch; openAirportNavigation and addEventToCalendar dereference it
     * with !!, so they need that fetch to have finished first.
     */
    private var response: TripDetailDomesticFlightResponse? = null
    /**
     * Set to true only when a successful response has exactly two items; no shown code sets it
     * back to false.
     */
    private var hasReturnFlight: Boolean = false
    /**
     * Holds (0,0) until a successful fetch fills it from the first leg's origin code.
     */
    private var originLocation: LatLng = LatLng(0.0, 0.0)
    /**
     * Filled only for two-item orders, so a one-way order keeps (0,0) here.
     */
    private var returnOriginLocation: LatLng = LatLng(0.0, 0.0)

    override fun observeUiState() =
        viewModel.uiHolder.stateLiveData.observe(this, UiStateObserver(2, this))

    override fun observeTicketState() =
        viewModel.ticketState.ticketLiveData.observe(this, TicketObserver(1, this))

    override fun observeRefundState() =
        viewModel.ticketState.refundLiveData.observe(this, RefundObserver(4, this))

    override fun getBusinessType(): BusinessType = BusinessType.DomesticFlight

    override fun getHeaderConfig(): HeaderConfig? = null

    /**
     * A round trip adds the return refund card, giving five cards instead of four; SUPPORT stays
     * last in both lists.
     */
    override fun createCardItems(): ArrayList<TripDetailCardItemType> =
        if (hasReturnFlight)
            arrayListOf(
                TripDetailCardItemType.DOMESTIC_FLIGHT_HEADER,
                TripDetailCardItemType.PASSENGER_LIST,
                TripDetailCardItemType.REFUND_DEPARTURE_DOMESTIC_FLIGHT,
                TripDetailCardItemType.REFUND_RETURN_DOMESTIC_FLIGHT,
                TripDetailCardItemType.SUPPORT
            ) else
            arrayListOf(
                TripDetailCardItemType.DOMESTIC_FLIGHT_HEADER,
                TripDetailCardItemType.PASSENGER_LIST,
                TripDetailCardItemType.REFUND_DEPARTURE_DOMESTIC_FLIGHT,
                TripDetailCardItemType.SUPPORT
            )

    override fun getDeleteReminderTitle(): String = getString(R.string.delete_trip_reminder_flight)

    override fun fetchOrderDetail() {
        val orderId = viewModel.orderId
        // A fresh LiveData is installed before the request, so the observer below attaches to the
        // new instance rather than to one holding an earlier order's result.
        OrderDetailRepository.orderLiveData = MutableLiveData()
        ServiceClient
            .getInstance()
            .get(OrderDetailService::class.java)
            .fetchOrder(orderId)
            .subscribe(NoOpSubscriber())

        // The order is read only through this observer on orderLiveData; the subscriber passed to
        // fetchOrder does nothing with the result in this method.
        OrderDetailRepository.orderLiveData.observe(this, CallbackObserver(object : ResponseCallback {
            override fun onSuccess(data: Any?) {
                // The cast accepts null, but data of any other type throws ClassCastException
                // here.
                val item = (data as TripDetailDomesticFlightResponse?)
                if (item != null) {
                    // An unsuccessful response shows its own error, and null data shows the
                    // empty-response state instead.
                    if (item.isSuccess) {
                        response = item
                        // Exactly two items marks a round trip with the return leg at index 1; one
                        // item or three items leave hasReturnFlight false.
                        if (item.result.items.size == 2) {
                            returnOriginLocation =
                                PriceFormatter.toLatLng(item.result.items[1].origin.uppercase())
                            hasReturnFlight = true
                        }
                        // Airport codes are uppercased before the coordinate lookup, so an origin
                        // of "thr" is looked up as "THR".
                        originLocation =
                            PriceFormatter.toLatLng(item.result.items[0].origin.uppercase())
                        bindDomesticFlightOrder(item.result)
                    } else showIndraError(item.error)
                } else showEmptyResponse()
            }

            override fun onError(error: String?) {
                showError(error)
            }
        }))
    }

    /**
     * Uses the current value of the order number LiveData; a null value turns into the string
     * "null" through toString.
     */
    override fun getOrderId(): String = viewModel.orderNumber.value.toString()

    /**
     * Builds one passenger row per passenger, in order; a model that is not a domestic flight
     * Result makes the cast throw.
     */
    override fun buildPassengerList(model: OrderBaseModel): ArrayList<PassengerItem> {
        val result = model as TripDetailDomesticFlightResponse.Result
        return ArrayList(result.passengers.map {
            createPassengerItem(it.name, it.lastName, it.namePersian, it.lastNamePersian, it.identification.code)
        })
    }

    /**
     * A round trip offers separate origin and destination navigation plus a return refund; a
     * one-way order gets a single NAVIGATE_AIRPORT action.
     */
    override fun getModalActions(): ArrayList<TicketAction> = if (hasReturnFlight)
        arrayListOf(
            TicketAction.SHARE_TICKET,
            TicketAction.NAVIGATE_TO_ORIGIN_AIRPORT,
            TicketAction.NAVIGATE_TO_DESTINATION_AIRPORT,
            TicketAction.REFUND_DEPARTURE,
            TicketAction.REFUND_RETURN
        )
    else
        arrayListOf(
            TicketAction.SHARE_TICKET,
            TicketAction.NAVIGATE_AIRPORT,
            TicketAction.REFUND_DEPARTURE
        )

    override fun getTicketType(): TicketType = TicketType.DOMESTIC_FLIGHT_TICKET

    override fun getTicketUri(): Uri = viewModel.ticketState.ticketUri

    /**
     * The airport code always comes from the first leg: its destination for
     * NAVIGATE_TO_DESTINATION_AIRPORT, its origin for every other action.
     */
    override fun openAirportNavigation(modalActionType: TicketAction) {
        val context = getContext()!!
        val destination =
            if (modalActionType == TicketAction.NAVIGATE_TO_DESTINATION_AIRPORT)
                response?.result?.items!![0].destination
            else
                response?.result?.items!![0].origin
        // Both the address lookup and the table below use the uppercased code.
        val uppercaseDestination = destination.uppercase()
        val address = PriceFormatter.toAddress(uppercaseDestination)
        // Coordinates for the destination action come from returnOriginLocation, and from
        // originLocation for all other actions.
        val latLng =
            if (modalActionType == TicketAction.NAVIGATE_TO_DESTINATION_AIRPORT)
                returnOriginLocation
            else
                originLocation
        val type = NavigationType.DOMESTIC_FLIGHT.value.toString()
        // Persian city name of the airport code, or "notFound" for unknown codes
        val arg = when (uppercaseDestination) {
            "AJK" -> "\u0627\u0631\u0627\u06a9"
            "ADU" -> "\u0627\u0631\u062f\u0628\u064a\u0644"
            "OMH" -> "\u0627\u0631\u0648\u0645\u064a\u0647"
            "IHR" -> "\u0627\u064a\u0631\u0627\u0646\u0634\u0647\u0631"
            "IIL" -> "\u0627\u064a\u0644\u0627\u0645"
            "ABD" -> "\u0622\u0628\u0627\u062f\u0627\u0646"
            "BJB" -> "\u0628\u062c\u0646\u0648\u0631\u062f"
            "BXR" -> "\u0628\u0645"
            "BDH" -> "\u0628\u0646\u062f\u0631 \u0644\u0646\u06af\u0647"
            "BUZ" -> "\u0628\u0648\u0634\u0647\u0631"
            "XBJ" -> "\u0628\u064a\u0631\u062c\u0646\u062f"
            "JYR" -> "\u062c\u064a\u0631\u0641\u062a"
            "ZBR" -> "\u0686\u0627\u0628\u0647\u0627\u0631"
            "KHK" -> "\u062e\u0627\u0631\u06a9"
            "KHD" -> "\u062e\u0631\u0645 \u0622\u0628\u0627\u062f"
            "KHY" -> "\u062e\u0648\u064a"
            "DEF" -> "\u062f\u0632\u0641\u0648\u0644"
            "RZR" -> "\u0631\u0627\u0645\u0633\u0631"
            "RAS" -> "\u0631\u0634\u062a"
            "RJN" -> "\u0631\u0641\u0633\u0646\u062c\u0627\u0646"
            "ACZ" -> "\u0632\u0627\u0628\u0644"
            "ZAH" -> "\u0632\u0627\u0647\u062f\u0627\u0646"
            "JWN" -> "\u0632\u0646\u062c\u0627\u0646"
            "SRY" -> "\u0633\u0627\u0631\u064a"
            "AFZ" -> "\u0633\u0628\u0632\u0648\u0627\u0631"
            "SDG" -> "\u0633\u0646\u0646\u062f\u062c"
            "ACP" -> "\u0633\u0647\u0646\u062f"
            "SYJ" -> "\u0633\u064a\u0631\u062c\u0627\u0646"
            "CQD" -> "\u0634\u0647\u0631\u06a9\u0631\u062f"
            "RUD" -> "\u0634\u0627\u0647\u0631\u0648\u062f"
            "TCX" -> "\u0637\u0628\u0633"
            "PGU" -> "\u0639\u0633\u0644\u0648\u064a\u0647"
            "GSN" -> "\u0642\u0634\u0645"
            "KKS" -> "\u06a9\u0627\u0634\u0627\u0646"
            "KER" -> "\u06a9\u0631\u0645\u0627\u0646"
            "KSH" -> "\u06a9\u0631\u0645\u0627\u0646\u0634\u0627\u0647"
            "KIH" -> "\u06a9\u064a\u0634"
            "GCH" -> "\u06af\u0686\u0633\u0627\u0631\u0627\u0646"
            "GBT" -> "\u06af\u0631\u06af\u0627\u0646"
            "LFM" -> "\u0644\u0627\u0631\u0645\u0631\u062f"
            "MRX" -> "\u0645\u0627\u0647\u0634\u0647\u0631"
            "NSH" -> "\u0646\u0648\u0634\u0647\u0631"
            "HDM" -> "\u0647\u0645\u062f\u0627\u0646"
            "YES" -> "\u064a\u0627\u0633\u0648\u062c"
            "AZD" -> "\u064a\u0632\u062f"
            "THR" -> "\u062a\u0647\u0631\u0627\u0646"
            "AWZ" -> "\u0627\u0647\u0648\u0627\u0632"
            "SYZ" -> "\u0634\u06cc\u0631\u0627\u0632"
            "MHD" -> "\u0645\u0634\u0647\u062f"
            "BND" -> "\u0628\u0646\u062f\u0631 \u0639\u0628\u0627\u0633"
            "IFN" -> "\u0627\u0635\u0641\u0647\u0627\u0646"
            "TBZ" -> "\u062a\u0628\u0631\u06cc\u0632"
            "JAR" -> "\u062c\u0647\u0631\u0645"
            "LRR" -> "\u0644\u0627\u0631"
            "MAC" -> "\u0645\u0627\u06a9\u0648"
            else -> "notFound"
        }
        // The table result is used only in this check. The toast appears only when no current
        // location is known and the code is missing from the table; for example, an unknown code
        // still opens the map when a location is available.
        if (LocationState.get().location == null && arg == "notFound")
            PriceFormatter.showToast(context.getString(R.string.no_airport_found))
        else BundleUtils.openMap(
            context,
            address,
            latLng,
            type
        )
    }

    /**
     * Reads the order from the base fragment's state, not from the response field; index 1 selects
     * the return leg.
     */
    override fun addToCalendar(isReturn: Boolean) {
        val orderResponse = getTripDetailState().orderModel as TripDetailDomesticFlightResponse.Result
        val index = if (isReturn) 1 else 0
        // An empty departure time stops here with a retry message, before any calendar event is
        // created.
        if (orderResponse.items[index].departureDateTime.isEmpty()) {
            showMessage(getString(R.string.problem_add_calendar_retry_again))
            return
        }
        CalendarHelper.getInstance().addEvent(
            getOrderId(),
            orderResponse.items[index].departureDateTime,
            BusinessType.DomesticFlight,
            orderResponse.items[index].originName,
            orderResponse.items[index].destinationName,
            orderResponse.items[index].airline,
            isReturn
        )
        // The confirmation is shown only if the helper reports the event for this order and leg as
        // added after the call.
        if (CalendarHelper.getInstance().isEventAdded(getOrderId(), isReturn)) showMessage(getString(R.string.flight_detail_add_to_calendar))
    }

    /**
     * Takes its data from the stored response, so a fetch must have succeeded and the order id
     * must be non-null, or the !! calls throw.
     */
    override fun addEventToCalendar(isReturn: Boolean) {
        val context = requireContext()
        // Passing isReturn as true needs a second leg, because items[1] does not exist on a
        // one-way order.
        val index = if (isReturn) 1 else 0
        val orderResponse = response!!.result!!
        TripReminderScheduler.scheduleReminder(
            orderResponse.id!!,
            context,
            orderResponse.items[index].departureDateTime,
            orderResponse.items[index].ticketTypeEnum,
            orderResponse.items[index].providerId
        )
    }
}
