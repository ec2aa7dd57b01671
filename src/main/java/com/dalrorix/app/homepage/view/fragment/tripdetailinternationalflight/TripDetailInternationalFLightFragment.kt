/*
 * Shows the details of one international flight order on top of the shared TripDetailFragment.
 * fetchOrderDetail loads the order by the view model's orderId. A successful response is kept in
 * orderDetailResponse and its result goes to showOrderDetail; every failure path goes to one of
 * the base error displays. The observe overrides forward view model live data to the base display
 * methods. addFlightToCalendar and buildPassengerList cast the base-held order to the
 * international flight result type, while addTripReminder reads orderDetailResponse, so it needs a
 * completed fetch.
 */
package com.dalrorix.app.homepage.view.fragment.tripdetailinternationalflight

import android.net.Uri
import calendar.CalendarHelper
import callback.ResultCallback
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import com.dalrorix.app.helper.retrofit.model.internationalflight.TripDetailInternationalFlightResponse
import extrainfo.TripExtraInfo
import flightdetail.InternationalFlightViewModel
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import reminder.TripReminderHelper
import result.ResultObserver
import ticket.TicketAction
import ticket.TicketType
import tripdetail.TripDetailFragment

class TripDetailInternationalFLightFragment : TripDetailFragment() {

    /**
     * Koin builds the view model with the "orderId" argument, falling back to an empty string when
     * the bundle or the key is missing.
     */
    val viewModel: InternationalFlightViewModel by viewModel {
        parametersOf(arguments?.getString("orderId", "") ?: "")
    }

    override fun fetchOrderDetail() {
        // ResultObserver reports the repository result through this callback: failures call
        // onError, and responses call onSuccess.
        viewModel.repository.getOrderDetail(viewModel.orderId).observe(this, ResultObserver(object : ResultCallback {
            override fun onError(message: String?) {
                showErrorMessage(message)
            }

            override fun onSuccess(result: Any?) {
                // The cast is nullable. A null result reaches showUnknownError, but a non-null
                // result of another type throws ClassCastException.
                val response = result as TripDetailInternationalFlightResponse?
                if (response != null) {
                    if (response.isSuccess) {
                        // Stored before showOrderDetail runs so that addTripReminder can read the
                        // loaded order later.
                        orderDetailResponse = response
                        response.result.items.size
                        showOrderDetail(response.result)
                    } else {
                        showIndraError(response.error)
                    }
                } else {
                    showUnknownError()
                }
            }
        }))
    }

    /**
     * Null until the first successful fetch.
     */
    var orderDetailResponse: TripDetailInternationalFlightResponse? = null

    override fun observeOrderDetail() {
        viewModel.state.orderLiveData.observe(this) { showOrderDetailState(it) }
    }

    override fun observeVoucher() {
        viewModel.state.voucherLiveData.observe(this) { showVoucher(it) }
    }

    override fun observeState() {
        viewModel.flightState.stateLiveData.observe(this) { handleState(it) }
    }

    override fun getVoucherType(): TicketType = TicketType.INTERNATIONAL_FLIGHT_TICKET
    override fun getShareUri(): Uri = viewModel.state.shareUri
    override fun getBusinessType(): BusinessType = BusinessType.InternationalFlight
    /**
     * toString on a null live data value yields the text "null" rather than throwing.
     */
    override fun getOrderId(): String = viewModel.orderNumberLiveData.value.toString()
    override fun getDeleteReminderText(): String = getString(R.string.delete_trip_reminder_flight)

    override fun addFlightToCalendar(isForReturn: Boolean) {
        // Expects the base view model's orderDetail to already hold an international flight
        // result; any other type throws here.
        val result = tripDetailViewModel.orderDetail as TripDetailInternationalFlightResponse.Result
        // Item 1 is the return leg and item 0 the outbound leg, so a return request needs at least
        // two items.
        val flightItem = result.items[if (isForReturn) 1 else 0]
        // Only the first segment of the chosen leg supplies the event time; an empty time shows
        // the retry toast instead.
        val dateTimeStringFormat = flightItem.flightDetails[0].departureDateTime
        if (dateTimeStringFormat.isNotEmpty()) {
            CalendarHelper.getInstance().addEvent(
                getOrderId(),
                flightItem.flightDetails[0].departureDateTime,
                BusinessType.InternationalFlight,
                flightItem.originCityName,
                flightItem.destinationCityName,
                flightItem.airlineCode,
                isForReturn
            )
            // The confirmation toast appears only if the helper then reports the event as stored
            // for this order and direction.
            val calendarHelper = CalendarHelper.getInstance()
            if (calendarHelper.isEventAdded(getOrderId(), isForReturn))
                showToast(getString(R.string.flight_detail_add_to_calendar))
        } else showToast(getString(R.string.problem_add_calendar_retry_again))
    }

    override fun getExtraInfo(): TripExtraInfo? = null
    /**
     * The actions are fixed for flights: share and refund.
     */
    override fun getModalActions(): ArrayList<TicketAction> =
        arrayListOf(TicketAction.SHARE_TICKET, TicketAction.REFUND)

    /**
     * The cards appear in this order: header, legs, passengers, refund, then support.
     */
    override fun getCardItemTypes(): ArrayList<TripDetailCardItemType> = arrayListOf(
        TripDetailCardItemType.INTERNATIONAL_FLIGHT_HEADER,
        TripDetailCardItemType.INTERNATIONAL_FLIGHT_LEG_DETAIL,
        TripDetailCardItemType.PASSENGER_LIST, TripDetailCardItemType.REFUND_DEPARTURE_INTERNATIONAL_FLIGHT,
        TripDetailCardItemType.SUPPORT
    )

    /**
     * Adds one passenger item per passenger, in response order; no passengers gives an empty list.
     */
    override fun buildPassengerList(model: OrderBaseModel): ArrayList<Any> {
        val result = model as TripDetailInternationalFlightResponse.Result
        return arrayListOf<Any>().apply {
            result.passengers.forEach { passenger ->
                add(
                    createPassengerItem(
                        passenger.name,
                        passenger.lastName,
                        passenger.namePersian,
                        passenger.lastNamePersian,
                        passenger.identification.code
                    )
                )
            }
        }
    }

    override fun addTripReminder(showMessage: Boolean) {
        // Requires the fragment to be attached, otherwise the !! throws.
        val currentContext = context!!
        // The reminder uses the outbound item's departure, logo and provider id. Each !! throws
        // NullPointerException if no successful fetch has filled orderDetailResponse.
        val departureDateTime = orderDetailResponse?.result?.items!![0].departureDateTime
        val orderId = orderDetailResponse?.result?.id!!
        val providerLogo = orderDetailResponse?.result?.items!![0].providerLogo
        val providerId = orderDetailResponse?.result?.items!![0].providerId
        TripReminderHelper.addReminder(orderId, currentContext, departureDateTime, providerLogo, providerId)
    }

    companion object {

    }
}
