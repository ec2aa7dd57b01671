/*
 * Supplies the domestic-bus specifics for the shared trip-detail screen in TripDetailBaseFragment:
 * business type, ticket type, card and action lists, texts, calendar handling and LiveData
 * observers. fetchTripDetail requests the order by id, stores the successful response in
 * tripDetailResponse and derives hasDroppingPoints from it. It then calls bindTripDetail.
 * getCardItemTypes reads hasDroppingPoints, and openCalendarEvent needs tripDetailResponse, so
 * both depend on an earlier successful fetch.
 */
package com.dalrorix.app.homepage.view.fragment.tripdetailbus

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import api.BusOrderApi
import bus.TripDetailBusViewModel
import calendar.CalendarManager
import callback.ResponseCallback
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.helper.retrofit.model.bus.TripDetailBusResponse
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import errors.ErrorObserver
import extensions.openTripPage
import header.HeaderInfo
import ir.jalvetix.R
import java.util.ArrayList
import livedata.ResponseObserver
import loading.LoadingObserver
import network.ApiClient
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import reminder.ReminderStateObserver
import trip.TripDetailCallback
import trip.TripDetailRepository
import tripdetail.TripDetailBaseFragment
import types.TicketAction
import types.TicketType

class TripDetailBusFragment : TripDetailBaseFragment() {
    
    /**
     * Stays null until a successful response arrives in fetchTripDetail.
     */
    var tripDetailResponse: TripDetailBusResponse? = null
    /**
     * Stays false until a fetch succeeds; it decides whether the route-detail card is part of the
     * list.
     */
    var hasDroppingPoints: Boolean = false
    /**
     * The order id comes from the "orderId" argument and falls back to "" when there are no
     * arguments or no such key.
     */
    private val tripDetailBusViewModel: TripDetailBusViewModel by viewModel {
        parametersOf(arguments?.getString("orderId", "") ?: "")
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun fetchTripDetail() {
        fetchTripDetail(getViewModel().orderId)
    }

    override fun getBusinessType(): BusinessType {
        return BusinessType.DomesticBus
    }

    override fun observeTripDetailLoading() {
        getViewModel().tripDetail.getLoading().observe(
            this,
            LoadingObserver(
                4,
                this
            )
        )
        
    }

    /**
     * Example: with dropping points the list has four cards, including ROUT_DETAIL_BUS; without
     * them it has three.
     */
    override fun getCardItemTypes(): ArrayList<TripDetailCardItemType> {
        return when (hasDroppingPoints) {
            true -> arrayListOf(
                TripDetailCardItemType.BUS_HEADER,
                TripDetailCardItemType.ROUT_DETAIL_BUS,
                TripDetailCardItemType.REFUND_DEPARTURE_BUS,
                TripDetailCardItemType.SUPPORT
            )
            false -> arrayListOf(
                TripDetailCardItemType.BUS_HEADER,
                TripDetailCardItemType.REFUND_DEPARTURE_BUS,
                TripDetailCardItemType.SUPPORT
            )
        }
    }

    override fun getDeleteReminderTitle(): String {
        return getString(R.string.delete_trip_reminder_bus)
    }

    override fun getSupplementaryItems(data: OrderBaseModel?): ArrayList<Any> {
        return ArrayList()
    }

    override fun getHeaderInfo(): HeaderInfo? {
        return null
    }

    override fun addToCalendar(isSAdded: Boolean) {
        // Expects the view model's orderDetail to be a TripDetailBusResponse.Result; any other
        // value makes this cast throw.
        val orderDetail = (getTripDetailViewModel().orderDetail as TripDetailBusResponse.Result)
        // An empty departure date shows a retry message instead of creating an event.
        if(orderDetail.departureDate.isEmpty()) {
            showMessage(getString(R.string.problem_add_calendar_retry_again))
        } else {
            CalendarManager.getInstance().addEvent(
                getOrderId(),
                orderDetail.departureDate,
                BusinessType.DomesticBus,
                orderDetail.orginCityName,
                orderDetail.destinationCityName,
                orderDetail.companyName,
                isSAdded
            )
            // The confirmation is shown only when CalendarManager reports the event as added for
            // this order.
            if (CalendarManager.getInstance().isEventAdded(getOrderId(), isSAdded)) showMessage(getString(R.string.bus_detail_add_to_calendar))
        }
    }

    override fun getActionItemTypes(): ArrayList<TicketAction> {
        return arrayListOf(
            TicketAction.SHARE_TICKET,
            TicketAction.REFUND
        )
    }

    override fun getTicketType(): TicketType {
        return TicketType.BUS_TICKET
    }

    override fun getShareUri(): Uri {
        return getViewModel().tripDetail.getShareUri()
    }

    override fun getOrderId(): String = getViewModel().orderIdData.getValue().toString()

    override fun openCalendarEvent(isSAdded: Boolean) {
        val context = V() ?: return
        // Expects a successful fetch to have set tripDetailResponse; if it has not, these !!
        // operators throw.
        val departureDate = tripDetailResponse?.result?.gregorianDepartureDateTime!!
        val tripId = tripDetailResponse?.result?.orderId!!
        val tripProposalId = tripDetailResponse?.result?.proposalId!!

        context.openTripPage(
            departureDate,
            tripId,
            tripProposalId
        )
    }

    override fun observeErrors() {
        getViewModel().errorHandler.errors.observe(
            this,
            ErrorObserver(
                5,
                this
            )
        )
    }

    override fun observeCalendarState() {
        getViewModel().tripDetail.getCalendarState().observe(
            this,
            ReminderStateObserver(
                3,
                this
            )
        )
    }

    fun getViewModel(): TripDetailBusViewModel = tripDetailBusViewModel

    private fun fetchTripDetail(orderId: String) {
        // A fresh MutableLiveData replaces the shared static one, so the observer below starts
        // with no value instead of a response left from an earlier order.
        TripDetailRepository.tripDetailLiveData = MutableLiveData()
        ApiClient.getInstance().create(BusOrderApi::class.java).getTripDetail(orderId).enqueue(TripDetailCallback())

        TripDetailRepository.tripDetailLiveData.observe(
            this,
            ResponseObserver(object : ResponseCallback {
                override fun onSuccess(rawResponse: Any?) {
                    val orderDetail = rawResponse as TripDetailBusResponse?
                    if (orderDetail != null) {
                        if (orderDetail.isSuccess) {
                            tripDetailResponse = orderDetail
                            // True only when the list is non-null, non-empty and its last stop
                            // differs from the destination. Example: stops [A, B, C] with
                            // destination C gives false; [A, B] with destination C gives true. The
                            // !! calls run only after the null check has passed.
                            hasDroppingPoints = orderDetail.result.droppingPoints != null && orderDetail.result.droppingPoints!!.size != 0 && orderDetail.result.droppingPoints!![orderDetail.result.droppingPoints!!.size - 1] != orderDetail.result.destinationCityName

                            // hasDroppingPoints is assigned before this call, so getCardItemTypes
                            // returns the matching list from then on.
                            bindTripDetail(orderDetail.result)
                        } else showIndraError(orderDetail.error)
                    } else showUnknownError()
                }

                // A request failure shows the error message; a null response body is handled
                // separately by showUnknownError.
                override fun onError(message: String?) {
                    showErrorMessage(message)
                }

            })
        )

    }
}
