/*
 * Shows the detail page of an international flight order by filling in the hooks of
 * BaseTripDetailFragment. Once the user profile LiveData emits a non-null value, the fragment
 * records offline mode and loading, then observes the order detail. A successful response is kept
 * in `order`, marks two-leg orders as round trips and is passed to updateOrderDetail. Refund,
 * passenger list and calendar reminders later read that loaded order, so they assume the order has
 * arrived. Ticket download and sharing go through the view model's LiveData.
 */
package com.dalrorix.app.homepage.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dalrorix.app.calendar.CalendarEventHelper
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.helper.CalendarReminderHelper
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import com.dalrorix.app.helper.retrofit.model.internationalflight.TripDetailInternationalFlightResponse
import com.dalrorix.app.homepage.enums.ModalActionType
import com.dalrorix.app.homepage.enums.TicketType
import com.dalrorix.app.homepage.model.RouteDetailModel
import com.dalrorix.app.homepage.model.TripPaxItemModel
import com.dalrorix.app.homepage.viewmodel.BusTripDetailViewModelFactory
import com.dalrorix.app.homepage.viewmodel.InternationalFlightTripDetailViewModel
import com.dalrorix.app.utils.NetworkUtils
import ir.jalvetix.R

class TripDetailInternationalFLightFragment : BaseTripDetailFragment() {

    /**
     * Bundle.getString with a default returns "" for a missing key, so the factory is null only
     * when arguments itself is null; ViewModelProviders then falls back to its default factory.
     */
    val viewModel by lazy {
        val viewModelFactory = if (arguments?.getString("orderId", "") != null) {
            BusTripDetailViewModelFactory(orderId = arguments?.getString("orderId", "") ?: "")
        } else {
            null
        }
        ViewModelProviders.of(this, viewModelFactory).get(InternationalFlightTripDetailViewModel::class.java)
    }

    private var order: TripDetailInternationalFlightResponse? = null

    /**
     * True when the loaded order has exactly two items; a one-item order leaves it false.
     */
    private var isRounded = false

    override fun setupProfileObserver() {
        viewModel.userProfile.observe(this, Observer {
            it?.let {
                // Offline mode and the progress are set before the order is requested.
                offlineMode = NetworkUtils.isNetworkAvailable().not()
                loading = true
                getOrder()
            }
        })
    }

    override fun checkIsTicketDownloaded() {
        viewModel.ticketDownloaded.observe(this, Observer {
            downloadTicket()
        })
    }

    override fun getTicketUri() = viewModel.ticketUri

    override fun getTicketType() = TicketType.INTERNATIONAL_FLIGHT_TICKET

    /**
     * isReturn is not used here: the refund always uses the first item. The !! operators throw
     * NullPointerException if the order has not loaded yet or context is null.
     */
    override fun openRefundPage(isReturn: Boolean) {
        CalendarEventHelper.openRefundPage(
            context!!,
            order?.result?.items!![0].departureDateTime,
            order?.result?.orderId!!,
            order?.result?.items!![0].ticketNumber,
            order?.result?.items!![0].providerId
        )
    }

    override fun getCardItems() = listOf(
        TripDetailCardItemType.INTERNATIONAL_FLIGHT_HEADER,
        TripDetailCardItemType.INTERNATIONAL_FLIGHT_LEG_DETAIL,
        TripDetailCardItemType.PASSENGER_LIST,
        TripDetailCardItemType.REFUND_DEPARTURE_INTERNATIONAL_FLIGHT,
        TripDetailCardItemType.SUPPORT
    )

    override fun getDeleteCalendarMessage(): String {
        return getString(R.string.delete_trip_reminder_flight)
    }

    override fun getOrder() {
        viewModel.orderDetail.observe(this, CallbackObserver(object : ResultCallback<TripDetailInternationalFlightResponse> {
            override fun onSuccess(data: TripDetailInternationalFlightResponse?) {
                // A null payload shows the no-response error instead; a non-null failed payload
                // shows its own error.
                data?.let {
                    if (it.isSuccess) {
                        order = it
                        // a round trip order carries two legs
                        isRounded = it.result.items.size == 2
                        updateOrderDetail(it.result)
                    } else if (it.isSuccess.not()) {
                        showError(it.error)
                    }
                } ?: showNoResponseError()
            }

            override fun onError(e: Exception?, errorMessage: String?) {
                // Transport or parsing failures arrive here instead of onSuccess and show only the
                // message text.
                showErrorMessage(errorMessage)
            }
        }))
    }

    override fun getPaxList(orderBaseModel: OrderBaseModel): List<TripPaxItemModel> {
        // The cast requires the base class to pass the international flight Result, otherwise it
        // throws ClassCastException; each passenger maps to one item, in the same order.
        return (orderBaseModel as TripDetailInternationalFlightResponse.Result).passengers.map {
            createPaxItem(
                it.getName(),
                it.getLastName(),
                it.getNamePersian(),
                it.getLastNamePersian(),
                it.getIdentification().getCode()
            )
        }
    }

    override fun getBusinessType(): BusinessType {
        return BusinessType.InternationalFlight
    }

    override fun getPopUpMenuItems(): List<ModalActionType> {
        return listOf(ModalActionType.SHARE_TICKET, ModalActionType.REFUND)
    }

    override fun getOrderId(): String {
        return viewModel.orderId
    }

    override fun download() {
        // Every download link the LiveData emits is shown in an alert.
        viewModel.downloadLink.observe(this, Observer {
            showAlert(it)
        })
    }

    override fun fetchTicket() = viewModel.downloadTicket()

    override fun getRouteDetail(): RouteDetailModel? {
        // No route card data is given for this order type.
        return null
    }

    override fun addReminder(isReturn: Boolean) {
        // Reads the order from the base class's orderLiveData, not from `order`. Index 1 picks the
        // return leg, so isReturn on a one-leg order throws IndexOutOfBoundsException.
        val leg = (orderLiveData.value as TripDetailInternationalFlightResponse.Result).items[if (isReturn) 1 else 0]

        // Only the first segment's departure time of the chosen leg is used. An empty value means
        // the event cannot be dated, so the user is asked to retry.
        if (leg.flightDetails[0].departureDateTime.isEmpty())
            showMessage(getString(R.string.problem_add_calendar_retry_again))
        else {
            CalendarReminderHelper.getInstance().addEvent(
                getOrderId(), leg.flightDetails[0].departureDateTime, getBusinessType(),
                leg.originCity, leg.destinationCity, leg.airlineName, isReturn
            )
            // Success is reported only when the helper finds the event for this order and
            // direction after adding it; otherwise no message is shown.
            if (CalendarReminderHelper.getInstance().isEventAdded(getOrderId(), isReturn))
                showMessage(getString(R.string.flight_detail_add_to_calendar))
        }
    }
}
