package com.dalrorix.app.order.presenter

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model.SearchedObject
import com.dalrorix.app.pax.paxlist.domain.model.TicketSearchModel
import com.dalrorix.app.pax.paxlist.presenter.list.model.navigation.PaxListFragmentNavigationModel
import com.dalrorix.app.prepayment.presenter.model.navigation.PrePaymentFragmentNavigationModel

/** The toolbar of the checkout: the trip's two ends and its date. */
data class OrderNavigationUiModel(val title: String?, val subtitle: String?)

/**
 * The checkout's state: the order it was opened with decides where it starts. A new order starts
 * at its passengers (the order's sub-graph); an order handed back from the bank (orderData) starts
 * at its payment (the payment graph).
 */
class OrderViewModel : ViewModel() {

    var orderModel: OrderFragmentNavigationModel? = null
    val navigationUiModel: MutableLiveData<OrderNavigationUiModel>? = MutableLiveData()
    val navigationEvent: MutableLiveData<Bundle>? = MutableLiveData()
    val loadingEvent: MutableLiveData<Boolean>? = MutableLiveData()
    val paymentEvent: MutableLiveData<Bundle>? = MutableLiveData()
    val stateEvent: MutableLiveData<String?>? = MutableLiveData()

    fun setNavigationModel(model: OrderFragmentNavigationModel) {
        if (orderModel != null) return
        orderModel = model
        when (val data = model.data) {
            is OrderDataModel.TicketOrderDataModel -> {
                val order = data.information.orderConfirmRequestModel
                navigationUiModel?.value = OrderNavigationUiModel(
                    listOfNotNull(order.leftDestination, order.rightDestination).joinToString(" - "), null
                )
                paymentEvent?.value = Bundle().apply {
                    putParcelable("navigationModel", PrePaymentFragmentNavigationModel(orderDataFromDeeplink = data.information))
                }
            }
            is OrderDataModel.DomesticFlightOrderDataModel -> {
                val params = data.information.searchParams
                val flight = data.information.departureFlightInfo
                navigationUiModel?.value = OrderNavigationUiModel(
                    "${params.originName} - ${params.destinationName}", params.departureDate
                )
                startPassengers(
                    model, SearchedObject(params.adult, params.child, params.infant, flight.ticketType),
                    flight.proposalId.orEmpty(),
                    TicketSearchModel(
                        params.origin, params.destination, params.departureDate, params.returnDate,
                        params.adult + params.child + params.infant
                    )
                )
            }
            is OrderDataModel.TrainOrderDataModel -> {
                val request = data.information.searchTrainRequest
                navigationUiModel?.value = OrderNavigationUiModel(
                    "${request?.fromShowName} - ${request?.toShowName}", request?.departureDate
                )
                startPassengers(
                    model, SearchedObject(request?.adult, request?.child, request?.infant, request?.ticketType?.name),
                    "",
                    TicketSearchModel(
                        request?.origin, request?.destination, request?.departureDate, request?.returnDate,
                        request?.passengers
                    )
                )
            }
            else -> startPassengers(model, SearchedObject(null, null, null, null), "", null)
        }
    }

    private fun startPassengers(
        model: OrderFragmentNavigationModel,
        searched: SearchedObject,
        ticket: String,
        ticketSearchModel: TicketSearchModel?
    ) {
        navigationEvent?.value = Bundle().apply {
            putParcelable(
                "navigationModel",
                PaxListFragmentNavigationModel(
                    business = model.business,
                    searchedObject = searched,
                    passengers = null,
                    ticket = ticket,
                    ticketSearchModel = ticketSearchModel
                )
            )
        }
    }
}
