/*
 * Supplies the domestic-bus pieces of a trip detail screen to BaseTripDetailFragment: its card
 * list, menu actions, ticket type, refund screen and calendar reminder. A non-null user profile
 * from the view model triggers getOrder. On a successful response, getOrder stores the order, sets
 * isHasFinalDestination and passes the result to updateOrderDetail. getCardItems reads that flag,
 * so it includes the route card only after such a response has set it. Ticket download runs
 * through view-model LiveData that the base class subscribes to via checkIsTicketDownloaded and
 * download.
 */
package com.dalrorix.app.homepage.fragment

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dalrorix.app.global.activity.RefundActivity
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.enums.ProductType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.helper.CalendarReminderHelper
import com.dalrorix.app.helper.retrofit.model.bus.TripDetailBusResponse
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import com.dalrorix.app.homepage.enums.ModalActionType
import com.dalrorix.app.homepage.enums.TicketType
import com.dalrorix.app.homepage.model.RouteDetailModel
import com.dalrorix.app.homepage.model.TripPaxItemModel
import com.dalrorix.app.homepage.viewmodel.BusTripDetailViewModel
import com.dalrorix.app.homepage.viewmodel.BusTripDetailViewModelFactory
import com.dalrorix.app.utils.NetworkUtils
import ir.jalvetix.R

class TripDetailBusFragment : BaseTripDetailFragment() {
    override fun getBusinessType(): BusinessType = BusinessType.DomesticBus

    /**
     * The view model is built on first access. The order id comes from the fragment arguments and
     * defaults when the key is absent; if there are no arguments at all, the factory is null.
     */
    val viewModel by lazy {
        val factory = arguments?.getString("orderId", "")?.let { BusTripDetailViewModelFactory(it) }
        ViewModelProviders.of(this, factory).get(BusTripDetailViewModel::class.java)
    }
    private var order: TripDetailBusResponse? = null
    /**
     * Stays false until getOrder handles a successful response.
     */
    private var isHasFinalDestination: Boolean = false

    /**
     * For example, if the dropping points are [A, B] and the destination is C, the flag is true
     * and four cards are returned, with the bus route card second.
     */
    override fun getCardItems(): MutableList<TripDetailCardItemType> =
        if (isHasFinalDestination) {
            mutableListOf(TripDetailCardItemType.BUS_HEADER,
                TripDetailCardItemType.ROUT_DETAIL_BUS,
                TripDetailCardItemType.REFUND_DEPARTURE_BUS,
                TripDetailCardItemType.SUPPORT)
        } else {
            mutableListOf(TripDetailCardItemType.BUS_HEADER,
                TripDetailCardItemType.REFUND_DEPARTURE_BUS,
                TripDetailCardItemType.SUPPORT)
        }


    override fun getTicketUri(): Uri = viewModel.ticketUri

    override fun getPopUpMenuItems(): MutableList<ModalActionType> =
        mutableListOf(ModalActionType.SHARE_TICKET, ModalActionType.REFUND)

    override fun getDeleteCalendarMessage(): String = getString(R.string.delete_trip_reminder_bus)

    override fun openRefundPage(isReturn: Boolean) {
        // Nothing is opened while the fragment has no context.
        context?.let {
            // ProductType is sent as its ordinal, so reordering that enum changes the value the
            // refund screen receives.
            startActivity(Intent(it, RefundActivity::class.java)
                .putExtra("ProductType", ProductType.Bus.ordinal)
                .putExtra("orderId", getOrderId()))
        }
    }

    /**
     * The bus screen supplies no passengers through this hook, so an empty list is always
     * returned.
     */
    override fun getPaxList(orderBaseModel: OrderBaseModel): MutableList<TripPaxItemModel> {
        return ArrayList()
    }

    override fun getRouteDetail(): RouteDetailModel? {
        return null
    }

    override fun getTicketType(): TicketType = TicketType.BUS_TICKET

    override fun setupProfileObserver() {
        // The lifecycle owner is this fragment. offlineMode is taken from connectivity at the
        // moment the profile arrives, before the order is requested.
        viewModel.userProfileLiveData.observe(this, {
            it?.let {
                offlineMode = !NetworkUtils.isConnected()
                loading = true
                getOrder()
            }
        })
    }


    override fun getOrderId(): String = viewModel.orderId

    override fun getOrder() {
        viewModel.orderDetailLiveData.observe(this, CallbackObserver(object : ResultCallback<TripDetailBusResponse> {
            override fun onSuccess(data: TripDetailBusResponse?) {
                if (data != null) {
                    if (data.isSuccess) {
                        order = data
                        // The route card is shown only when the last station is not the destination itself.
                        val stations = data.result.droppingPoints
                        // Null or empty dropping points give false. For [X, Y] with destination Y,
                        // the flag is also false, because the last stop is the destination.
                        isHasFinalDestination = if (stations != null && stations.size != 0) {
                            val lastStation = stations[stations.size - 1]
                            lastStation != data.result.destinationCityName
                        } else false
                        updateOrderDetail(data.result)
                    } else if (!data.isSuccess) {
                        showError(data.error)
                    }
                } else
                    showNoResponseError()
            }

            // Only the message is shown; the exception is not used.
            override fun onError(throwable: Exception?, message: String?) {
                showErrorMessage(message)
            }

        }))
    }

    override fun checkIsTicketDownloaded() {
        // Every emission of downloadLiveData starts downloadTicket.
        viewModel.downloadLiveData.observe(this, Observer {
            downloadTicket()
        })
    }

    override fun download() {
        viewModel.orderIdLiveData.observe(this, Observer {
            showAlert(it)
        })
    }

    override fun fetchTicket() = viewModel.downloadTicket()

    override fun addReminder(isReturn: Boolean) {
        // The cast throws if orderLiveData is empty or holds another type, so this needs an order
        // that has already loaded.
        val order = orderLiveData.value as TripDetailBusResponse.Result
        // An empty departure date stops here, before the calendar helper is called.
        if (order.departureDate.isEmpty()) {
            showMessage(getString(R.string.problem_add_calendar_retry_again))
            return
        }
        CalendarReminderHelper.getInstance().addEvent(
            getOrderId(),
            order.gregorianDepartureDateTime,
            getBusinessType(),
            order.orginCityName,
            order.destinationCityName,
            order.companyName,
            isReturn)

        // The confirmation appears only if the helper reports the event after the add; otherwise
        // nothing is shown.
        val exists = CalendarReminderHelper.getInstance().isEventAdded(getOrderId(), isReturn)
        if (exists) showMessage(getString(R.string.bus_detail_add_to_calendar))
    }

}
