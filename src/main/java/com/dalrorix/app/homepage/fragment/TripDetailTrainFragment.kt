/*
 * Shows the details of a train trip order. When the order detail arrives, the fragment stores it
 * and decides whether the trip is round or one-way from the number of items. It then builds
 * facility strings and fetches the station list for each leg into one shared RouteDetailModel,
 * which the route card reads. The calls run in a chain: the ticket observer waits for a non-null
 * user before it observes the order, and the departing station request starts the returning one
 * only after it succeeds. The card list and popup list each have a one-leg and a two-leg variant,
 * and the calendar and reminder actions pick leg 0 or 1.
 */
package com.dalrorix.app.homepage.fragment

import android.net.Uri
import androidx.lifecycle.ViewModelProviders
import com.dalrorix.app.calendar.CalendarEventHelper
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.helper.CalendarReminderHelper
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import com.dalrorix.app.helper.retrofit.model.train.TripDetailTrainResponse
import com.dalrorix.app.homepage.enums.ModalActionType
import com.dalrorix.app.homepage.enums.TicketType
import com.dalrorix.app.homepage.model.RouteDetailModel
import com.dalrorix.app.homepage.model.TripPaxItemModel
import com.dalrorix.app.homepage.viewmodel.TrainTripDetailViewModel
import com.dalrorix.app.homepage.viewmodel.TrainTripDetailViewModelFactory
import com.dalrorix.app.train.model.TrainStationListModel
import com.dalrorix.app.train.repository.model.TrainStationListResult
import com.dalrorix.app.utils.NetworkUtils
import ir.jalvetix.R

class TripDetailTrainFragment : BaseTripDetailFragment() {

    /**
     * Set to true only when the order has exactly two items, and never set back to false.
     */
    private var isRounded: Boolean = false
    /**
     * Both ids are assigned in the order-detail callback. The returning id is read only by the
     * chained station request, which runs only in the two-item case where that id is assigned.
     */
    private lateinit var departingProposalId: String
    private lateinit var returningProposalId: String

    /**
     * Stays null until a successful detail response arrives. The popup menu then shows the one-leg
     * variant.
     */
    private var order: TripDetailTrainResponse? = null
    private var routDetailModel: RouteDetailModel = RouteDetailModel()

    private val viewModel: TrainTripDetailViewModel by lazy {
        // If arguments are missing, no factory is built and null is passed to
        // ViewModelProviders.of.
        val viewModelFactoryBus = arguments?.getString("orderId", "")?.let {
            TrainTripDetailViewModelFactory(it)
        }

        ViewModelProviders.of(
            this,
            viewModelFactoryBus
        )[TrainTripDetailViewModel::class.java]
    }

    override fun setupProfileObserver() {
        viewModel.getOrderDetail().observe(this, CallbackObserver(object :
            ResultCallback<TripDetailTrainResponse> {
            override fun onSuccess(data: TripDetailTrainResponse?) {
                if (data != null) {
                    if (data.isSuccess()) {
                        order = data
                        val orderItem = data.result
                        // The departing id is the first proposal id of the first item. For a round
                        // trip, the returning id is the second proposal id of that same first
                        // item.
                        departingProposalId = orderItem.items[0].proposalIds[0]
                        if (orderItem.items.size == 2) {
                            returningProposalId = orderItem.items[0].proposalIds[1]
                            routDetailModel.isRounded = true
                            isRounded = true
                        }
                        setupTrainFacility(orderItem.items)
                        setupOrder(orderItem)
                        // Starts the station chain with the departing leg. The third argument asks
                        // for the return leg afterwards only when there are two items.
                        callCrossStation(
                            departingProposalId, false, orderItem.items.size == 2
                        )
                    } else if (!data.isSuccess()) {
                        showError(data.getError())
                    }
                } else
                    showLoadError()
            }

            override fun onError(e: Exception?, msg: String?) {
                showErrorMessage(msg)
            }
        }))
    }

    /**
     * A null list, or any size other than 1 or 2, leaves the facility fields unchanged.
     */
    private fun setupTrainFacility(items: List<TripDetailTrainResponse.Item>?) {
        if (items != null) {
            if (items.size == 1) {
                val wagonDetail = items[0].wagons.departing[0]
                routDetailModel.departureFacility = generateFacility(wagonDetail)
            } else if (items.size == 2) {
                val wagonDetailDeparture = items[0].wagons.departing[0]
                routDetailModel.departureFacility = generateFacility(wagonDetailDeparture)
                // The return-leg facilities come from the second item's returning wagons, not its
                // departing ones.
                val wagonDetailArrival = items[1].wagons.returning[0]
                routDetailModel.returnFacility = generateFacility(wagonDetailArrival)
            }
        }
    }

    /**
     * Both flags true gives the aircondition text, then " - ", then the media text. Media alone
     * gives just the media text with no separator. Neither flag gives "".
     */
    private fun generateFacility(wagonDetail: TripDetailTrainResponse.Departing): String {
        var facilities = ""

        if (wagonDetail.airCondition)
            facilities += getString(R.string.aircondition)
        if (wagonDetail.media) {
            facilities += (if (facilities.isEmpty()) "" else " - ") + getString(R.string.media)
        }
        return facilities
    }

    /**
     * A round trip adds REFUND_RETURN_TRAIN after the departure refund card, for six cards instead
     * of five.
     */
    override fun getCardItems(): List<TripDetailCardItemType> {
        return if (isRounded)
            listOf(
                TripDetailCardItemType.TRAIN_HEADER,
                TripDetailCardItemType.PASSENGER_LIST,
                TripDetailCardItemType.REFUND_DEPARTURE_TRAIN,
                TripDetailCardItemType.REFUND_RETURN_TRAIN,
                TripDetailCardItemType.ROUT_DETAIL_TRAIN,
                TripDetailCardItemType.SUPPORT
            )
        else
            listOf(
                TripDetailCardItemType.TRAIN_HEADER,
                TripDetailCardItemType.PASSENGER_LIST,
                TripDetailCardItemType.REFUND_DEPARTURE_TRAIN,
                TripDetailCardItemType.ROUT_DETAIL_TRAIN,
                TripDetailCardItemType.SUPPORT
            )
    }

    override fun getTicketType(): TicketType {
        return TicketType.TRAIN_TICKET
    }

    override fun addToCalendar(isReturn: Boolean) {
        // The cast assumes the base view model holds a train result. getRowItem then picks item 0
        // for departure or item 1 for return.
        val r = getBaseViewModel().getOrderResult() as TripDetailTrainResponse.Result
        val departing = r.items[getRowItem(isReturn)]
        val startDate = departing.departureDateTime

        // With an empty departure time, no event is added and a retry message is shown instead.
        if (startDate.isEmpty()) {
            val message = getString(R.string.problem_add_calendar_retry_again)
            showMessage(message)
            return
        }

        CalendarReminderHelper.getInstance().addEvent(
            r.orderId.toString(),
            departing.departureDateTime,
            getBusinessType(),
            departing.origin,
            departing.destination,
            if (isReturn) departing.wagons.returning[0].wagonName else departing.wagons.departing[0].wagonName,
            isReturn,
        )

        // The confirmation appears only if the helper reports an event stored for this order id
        // and leg.
        val flag =
            CalendarReminderHelper.getInstance().isEventAdded(r.orderId.toString(), isReturn)
        if (flag) {
            val message = getString(R.string.train_detail_add_to_calendar)
            showMessage(message)
        }
    }

    override fun setupTicketObserver() {
        // The order detail is observed only after a non-null user arrives. Offline mode is set
        // from the network state at that moment.
        viewModel.getUserProfile().observe(this, { user ->
            if (user != null) {
                setOfflineMode(!NetworkUtils.isNetworkAvailable())
                setTicketAvailable(true)
                setupProfileObserver()
            }
        })
    }

    override fun getTicketUri(): Uri {
        return viewModel.getTicketUri()
    }

    override fun fetchTicket() {
        // Each call adds a new observer on the download result.
        viewModel.downloadTicket().observe(this, {
            onTicketDownloaded(it)
        })
    }

    override fun setupRefreshObserver() {
        viewModel.getRefreshEvent().observe(this, {
            refreshTrip()
        })
    }

    override fun addReminder(isReturn: Boolean) {
        // Does nothing without a context. The !! operators throw if the order has not loaded yet.
        context?.also {
            val departingObject = order?.result?.items!![getRowItem(isReturn)]
            CalendarEventHelper.addReminder(
                it,
                departingObject.departureDateTime,
                order?.result?.orderId!!,
                departingObject?.proposalIds!![getRowItem(isReturn)]
            )
        }
    }

    override fun observeTicketDeepLink() {
        viewModel.getTicketDeepLink().observe(this, { originOrderId ->
            openTicketDeepLink(originOrderId)
        })
    }

    override fun getOrderId(): String {
        return viewModel.getOrderId()
    }

    override fun getBusinessType(): BusinessType {
        return BusinessType.DomesticTrain
    }

    override fun getPaxList(orderBaseModel: OrderBaseModel): List<TripPaxItemModel> {
        // The smart cast assumes the order is a train result. It yields one pax item per
        // passenger, using the identification code.
        orderBaseModel as TripDetailTrainResponse.Result
        val passengerList = ArrayList<TripPaxItemModel>()

        orderBaseModel.passengers.forEach {
            passengerList.add(
                createPaxItem(
                    it.name,
                    it.lastName,
                    it.namePersian,
                    it.lastNamePersian,
                    it.identification.code,
                )
            )
        }

        return passengerList
    }

    /**
     * isReturn picks which station field to fill. When isDepartureCallReturnCross is true, a
     * second call is made with (returningProposalId, true, false), so the chain ends after one
     * return request.
     */
    private fun callCrossStation(
        proposalId: String, isReturn: Boolean, isDepartureCallReturnCross: Boolean
    ) {

        viewModel.getStationList(proposalId)
            .observe(this, CallbackObserver(object :
                ResultCallback<TrainStationListModel> {
                override fun onSuccess(data: TrainStationListModel?) {

                    if (data != null) {
                        val response = data.getResult()
                        // A null, failed or empty result updates nothing and skips the return
                        // request. Errors are ignored.
                        if (data.isSuccess() && response != null && response.isNotEmpty()) {
                            showCityList(response, isReturn)
                            updateCardItem(TripDetailCardItemType.ROUT_DETAIL_TRAIN)

                            if (isDepartureCallReturnCross)
                                callCrossStation(returningProposalId, true, false)
                        }
                    }
                }

                override fun onError(e: Exception?, msg: String?) {
                }
            }))
    }

    override fun getPopUpMenuItems(): List<ModalActionType> {
        // A null order or one with a single item gives the one-leg menu with a single refund
        // action.
        return if (order?.result?.items?.size == 2)
            listOf(ModalActionType.SHARE_TICKET, ModalActionType.REFUND_DEPARTURE, ModalActionType.REFUND_RETURN)
        else
            listOf(ModalActionType.SHARE_TICKET, ModalActionType.REFUND)
    }

    private fun showCityList(response: List<TrainStationListResult>, isReturn: Boolean) {
        if (isReturn)
            routDetailModel.returnStations = generateCityListString(response)
        else
            routDetailModel.departureStations = generateCityListString(response)
    }

    /**
     * Station names A, B and C become "A  >  B  >  C". The caller never passes an empty list.
     */
    private fun generateCityListString(response: List<TrainStationListResult>): String {
        val arrayItem: MutableList<String> = java.util.ArrayList()

        response.forEach {
            arrayItem.add(it.getStationName())
        }

        return arrayItem.joinToString(separator = "  >  ")
    }

    // Index of the departing (0) or returning (1) leg
    private fun getRowItem(isReturn: Boolean): Int {
        return if (isReturn) 1 else 0
    }

    /**
     * Returns the same instance that the facility and station steps fill, so the card sees their
     * updates.
     */
    override fun getRouteDetail(): RouteDetailModel {
        return routDetailModel!!
    }

    override fun getDeleteCalendarMessage(): String {
        return getString(R.string.delete_trip_reminder_train)
    }
}
