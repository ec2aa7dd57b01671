/*
 * Shows the detail screen for a domestic train order, building on BaseTripDetailFragment.
 * observeOrder requests the order by the view model's id and watches a shared repository LiveData.
 * On success it records the proposal ids, the round-trip flag and the wagon feature text in
 * selectionState, binds the order, then starts the station-list lookup for the departing proposal.
 * Station lists are cached in StationListRepository by proposal id. Card types, ticket actions,
 * refunds and calendar entries choose the departing or returning leg by item index 0 or 1.
 */
package com.dalrorix.app.homepage.view.fragment.tripdetailtrain

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import calendar.CalendarReminderManager
import callback.ResponseCallback
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import com.dalrorix.app.helper.retrofit.model.train.TripDetailTrainResponse
import com.dalrorix.app.train.repository.model.TrainStationListEntity
import com.dalrorix.app.train.repository.model.TrainStationListResult
import handlers.IndexedHandler
import ir.jalvetix.R
import listeners.IndexedListener
import livedata.ResponseObserver
import navigation.RefundNavigator
import network.ApiClient
import observers.IndexedObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ticket.TicketAction
import ticket.TicketType
import trainapi.OrderDetailApi
import trainapi.StationListApi
import trainrepository.OrderDetailRepository
import trainrepository.OrderDetailResponseHandler
import trainrepository.StationListRepository
import trainrepository.StationListResponseHandler
import traintrip.StationListCallback
import traintrip.TripDetailTrainViewModel
import tripdetail.BaseTripDetailFragment
import tripstate.TripDetailState

class TripDetailTrainFragment : BaseTripDetailFragment() {

    /**
     * Becomes true only inside the order callback, when the order has exactly two items, and is
     * never reset here, so getCardItemTypes shows the round-trip cards only after such an order
     * has loaded.
     */
    private var roundTrip: Boolean = false

    var order: TripDetailTrainResponse? = null

    /** The order id from the arguments is passed to the view model as a parameter */
    private val viewModel: TripDetailTrainViewModel by viewModel {
        // If the arguments are missing or lack the key, the view model receives an empty order id.
        parametersOf(arguments?.getString("orderId", "") ?: "")
    }
    /**
     * Assigned only after a successful order response; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var departingProposalId: String
    private var returningProposalId: String? = null
    /**
     * Returned to the base class by getTripState; it carries the round-trip flag and the wagon
     * feature text filled in by observeOrder.
     */
    var selectionState = TripDetailState()

    override fun getDeleteReminderMessage(): String {
        return getString(R.string.delete_trip_reminder_train)
    }

    override fun observeTicketResult() {
        viewModel.ticketHelper.getTicketResult().observe(this, IndexedObserver(5, this))
    }

    override fun observeTicketFailure() {
        viewModel.ticketHelper.getTicketFailure().observe(this, IndexedListener(4, this))
    }

    override fun getBusinessType(): BusinessType {
        return BusinessType.DomesticTrain
    }

    override fun getCardItemTypes(): ArrayList<TripDetailCardItemType> {
        // A round trip adds a REFUND_RETURN_TRAIN card, placed after the departure refund card and
        // before the route detail card.
        return if (roundTrip) {
            arrayListOf(
                TripDetailCardItemType.TRAIN_HEADER,
                TripDetailCardItemType.PASSENGER_LIST,
                TripDetailCardItemType.REFUND_DEPARTURE_TRAIN,
                TripDetailCardItemType.REFUND_RETURN_TRAIN,
                TripDetailCardItemType.ROUT_DETAIL_TRAIN,
                TripDetailCardItemType.SUPPORT
            )
        } else {
            arrayListOf(
                TripDetailCardItemType.TRAIN_HEADER,
                TripDetailCardItemType.PASSENGER_LIST,
                TripDetailCardItemType.REFUND_DEPARTURE_TRAIN,
                TripDetailCardItemType.ROUT_DETAIL_TRAIN,
                TripDetailCardItemType.SUPPORT
            )
        }
    }


    /** Observe fetched order */
    override fun observeOrder() {
        val orderDetailViewModel = viewModel
        // The shared field is replaced before the request is enqueued, so the observer attached
        // below watches a new instance rather than one still holding an earlier order's result.
        OrderDetailRepository.orderDetail = MutableLiveData()
        ApiClient.getInstance().create(OrderDetailApi::class.java)
            .getTrainOrderDetail(orderDetailViewModel.orderId)
            .enqueue(OrderDetailResponseHandler())
        OrderDetailRepository.orderDetail.observe(
            this,
            ResponseObserver<TripDetailTrainResponse>(
                object : ResponseCallback() {
                    override fun onSuccess(result: Any?) {
                        val orderDetail = result as TripDetailTrainResponse?
                        if (orderDetail != null) {
                            if (orderDetail.isSuccess) {
                                order = orderDetail

                                // The departing id is always the first proposal id of the first
                                // item; an empty items or proposalIds list throws here.
                                departingProposalId = orderDetail.result.items[0].proposalIds[0]


                                if (orderDetail.result.items.size == 2) {
                                    // For a two-item order the returning id is read from the
                                    // second proposal id of item 0, not of item 1.
                                    returningProposalId =
                                        orderDetail.result.items[0].proposalIds[1]

                                    selectionState.isRoundTrip = true
                                    roundTrip = true

                                }

                                val items = orderDetail.result.items
                                // With one item only departing features are set. With two items,
                                // departing features come from item 0's first departing wagon and
                                // returning features from item 1's first returning wagon. Any
                                // other count leaves both unchanged.
                                if (items != null && items.size == 1) {
                                    selectionState.departingWagonFeatures =
                                        describeWagonFeatures(items[0].wagons.departing[0])
                                } else if (items != null && items.size == 2) {
                                    selectionState.departingWagonFeatures =
                                        describeWagonFeatures(items[0].wagons.departing[0])
                                    selectionState.returningWagonFeatures =
                                        describeWagonFeatures(items[1].wagons.returning[0])
                                }

                                bindOrder(orderDetail.result)

                                // Only the departing proposal's stations are requested here; the
                                // last argument tells StationListCallback whether the order is a
                                // round trip.
                                observeProposal(
                                    departingProposalId,
                                    true,
                                    orderDetail.result.items.size == 2
                                )


                            } else onOrderFailed(orderDetail.error)
                        } else onOrderEmpty()
                    }

                    override fun onError(message: String) {
                        onOrderError(message)
                    }
                })
        )
    }

    /**
     * observe on stations
     *
     * @param id id of proposal
     */
    private fun observeProposal(id: String, departing: Boolean, isRound: Boolean) {
        val stations: LiveData<DataWrapper<TrainStationListEntity>>
        // whether a successful cached list for the same proposal exists or not
        val cached = StationListRepository.stationList.value
        // The cache is reused only when it holds a value whose data reports success and the stored
        // proposal id is non-empty and equal to id; for example, a failed cached response for the
        // same id causes a new request.
        if (cached != null && cached.data?.isSuccess == true &&
            StationListRepository.proposalId.isNotEmpty() && StationListRepository.proposalId == id
        ) {
            stations = StationListRepository.stationList
        } else {
            // Otherwise the repository gets a new LiveData keyed by this proposal id before the
            // request is sent, so the observer below watches the list for this proposal.
            StationListRepository.stationList = MutableLiveData()
            StationListRepository.proposalId = id
            // send request
            ApiClient.getInstance().create(StationListApi::class.java).getStationList(id)
                .enqueue(StationListResponseHandler())
            stations = StationListRepository.stationList
        }

        // observe for receive value
        stations.observe(
            this,
            ResponseObserver<TrainStationListEntity>(StationListCallback(this, departing, isRound))
        )
    }


    override fun getSupportInfo(): String {
        // If the LiveData has no value yet, toString on null returns the text "null".
        return viewModel.supportInfo.value.toString()
    }

    override fun getPassengerItems(orderBaseModel: OrderBaseModel): ArrayList<Any> {
        // The cast assumes the base class passes the train Result type; any other model throws
        // ClassCastException.
        val items = orderBaseModel as TripDetailTrainResponse.Result
        val adapterItems = ArrayList<Any>()
        // Adds one adapter item per passenger, in list order, with the Latin and Persian names and
        // the identification code.
        items.passengers.forEach {
            adapterItems.add(
                BaseTripDetailFragment.createPassengerItem(
                    it.name,
                    it.lastName,
                    it.namePersian,
                    it.lastNamePersian,
                    it.identification.code
                )
            )
        }
        return adapterItems
    }

    override fun observeOrderEvents() {
        viewModel.orderEvents.events.observe(this, IndexedHandler(6, this))
    }

    override fun getTripState(): TripDetailState {
        return selectionState
    }

    override fun openRefund(isReturn: Boolean) {
        context?.let {
            // A return refund uses items[1] and that item's proposalIds[1]; a departure refund
            // uses items[0] and proposalIds[0]. The !! operators throw if the order has not
            // loaded, and a null context skips navigation.
            RefundNavigator.openTrainRefund(
                it,
                order?.result?.items!![if (isReturn) 1 else 0].departureDateTime,
                order?.result?.id!!,
                order?.result?.items!![if (isReturn) 1 else 0]?.proposalIds!![if (isReturn) 1 else 0]
            )
        }
    }

    override fun getTicketUri(): Uri {
        return viewModel.ticketHelper.getTicketUri()
    }

    override fun getTicketType(): TicketType {
        return TicketType.TRAIN_TICKET
    }

    override fun getTicketActions(): ArrayList<TicketAction> {
        // Exactly two items give a separate refund action for each leg; any other count gives a
        // single REFUND action.
        return if (order?.result?.items?.size == 2) {
            arrayListOf(
                TicketAction.SHARE_TICKET,
                TicketAction.REFUND_DEPARTURE,
                TicketAction.REFUND_RETURN
            )
        } else {
            arrayListOf(
                TicketAction.SHARE_TICKET,
                TicketAction.REFUND
            )
        }

    }

    override fun addToCalendar(add: Boolean) {
        // The add flag selects the leg. True uses items[1] with its returning wagons, and false
        // uses items[0] with its departing wagons. The same flag is passed to addEvent and
        // isEventAdded.
        val item = getBaseViewModel().order as TripDetailTrainResponse.Result
        val dateString = item.items[if (add) 1 else 0].departureDateTime

        // An empty departure date shows the retry message and adds no event.
        if (dateString.isEmpty()) return showMessage(getString(R.string.problem_add_calendar_retry_again))

        CalendarReminderManager.getInstance().addEvent(
            item.id.toString(),
            dateString,
            BusinessType.DomesticTrain,
            item.items[if (add) 1 else 0].originName,
            item.items[if (add) 1 else 0].destinationName,
            item.items[if (add) 1 else 0].wagons.run { if (add) returning else departing }[0].serviceName,
            add
        )

        // The confirmation appears only when the manager reports an event for this order id and
        // leg.
        if (CalendarReminderManager.getInstance().isEventAdded(item.id.toString(), add))
            showMessage(
                getString(
                    R.string.train_detail_add_to_calendar
                )
            )
    }

    /**
     * With both flags true the text is "aircondition - media" in the localized strings; with only
     * media it starts with the separator; with neither it is empty.
     */
    private fun describeWagonFeatures(wagonDetail: TripDetailTrainResponse.Departing) =
        buildString {
            if (wagonDetail.airCondition) {
                append(getString(R.string.aircondition))
            }
            if (wagonDetail.media) {
                append(" - ")
                append(getString(R.string.media))
            }
        }

    companion object {

        fun joinStationNames(stations: List<TrainStationListResult>): String {
            // Stations with a null name are dropped, and the rest are joined with "  >  ". For
            // example, A, null, C gives "A  >  C", and an empty list gives an empty string.
            return stations.mapNotNull { it.stationName }.joinToString("  >  ")
        }
    }
}
