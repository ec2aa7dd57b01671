/*
 * Reads the order to show from the navigation bundle, loads that order's invoice from the server
 * and publishes it through LiveData for the screen's observers. LoadInvoiceAction picks the API
 * call by business, maps the reply to a card and a status, and posts card, lines, payable amount
 * and status in turn. pay turns the loaded card and the request arguments into the payment bundle
 * that ActionObserver forwards. Actions run through dispatch in the view model's scope, and
 * extractNavigationModel must run before pay, which reads requestArgs.
 */
package com.dalrorix.app.invoice.presenter

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgs
import com.dalrorix.app.invoice.presenter.model.InvoiceCardModel
import com.dalrorix.app.invoice.presenter.model.InvoiceItem
import com.dalrorix.app.invoice.presenter.model.navigation.InvoiceFragmentNavigationModel
import com.dalrorix.app.invoice.presenter.model.toCard
import com.dalrorix.app.order.data.datasource.remote.OrderApi
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.order.presenter.model.navigation.business.OrderConfirmRequestModel
import com.dalrorix.app.order.presenter.model.navigation.business.TicketOrderNavigationModel
import com.dalrorix.app.prepayment.presenter.model.navigation.PrePaymentFragmentNavigationModel
import kotlinx.coroutines.launch

/** The invoice screen's arguments: the order it shows. */
class InvoiceArgsViewModel(private val navigationModel: InvoiceFragmentNavigationModel?) : NavArgs {
    fun navigationModel(): InvoiceFragmentNavigationModel? = navigationModel

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InvoiceArgsViewModel {
            // Gives the bundle this class's loader so getParcelable can rebuild the app's own
            // parcelable class.
            bundle.classLoader = InvoiceArgsViewModel::class.java.classLoader
            @Suppress("DEPRECATION")
            return InvoiceArgsViewModel(bundle.getParcelable("navigationModel"))
        }
    }
}

/** A step the invoice screen asks of its view model. */
fun interface InvoiceAction {
    /**
     * Suspending, so an action can await the suspending API calls; dispatch supplies the
     * coroutine.
     */
    suspend fun run()
}

/**
 * The order's invoice from the server: its card (trip, lines, amount to pay) and status, or the
 * reason it can't be shown. onLoaded runs once it is shown.
 */
class LoadInvoiceAction(
    private val viewModel: InvoiceViewModel,
    private val business: OrderSource?,
    private val orderId: String?,
    private val invoiceUniqueIdentifier: String?,
    private val compartment: Boolean?,
    private val phoneNumber: String?,
    private val onLoaded: (() -> Unit)?
) : InvoiceAction {
    override suspend fun run() {
        viewModel.loadingData?.value = true
        // Any exception from the request or the mapping becomes a failed result; a success holds
        // the card with its status, or null when there is no order id, no result or an unhandled
        // business.
        val order = runCatching {
            when (business) {
                OrderSource.DOMESTIC_FLIGHT -> orderId?.let { viewModel.api.getDomesticFlightOrder(it).result?.toModel() }?.let { it.invoiceCard to it.status }
                // Tour and bus orders carry no status here; the empty status counts as payable,
                // since StatusObserver enables payment for a blank or "New" status.
                OrderSource.TOUR -> orderId?.let { viewModel.api.getTourOrder(it).result?.toCard() }?.let { it to "" }
                OrderSource.TRAIN -> orderId?.let { viewModel.api.getTrainOrder(it).result?.toModel() }?.let { it.toCard() to it.status }
                OrderSource.BUS -> orderId?.let { viewModel.api.getBusOrder(it).result?.toModel() }?.let { it.toCard() to "" }
                OrderSource.DOMESTIC_HOTEL -> orderId?.let { viewModel.api.getHotelOrder(it).result?.toModel() }?.let { it.toCard() to it.details.status }
                else -> null
            }
        }
        // Loading is cleared before either branch, so the spinner hides on both error and success.
        viewModel.loadingData?.value = false
        val shown = order.getOrNull()
        if (shown == null) {
            // A null card with no exception gives a null message, and ErrorObserver then shows its
            // order_failed text.
            viewModel.errorData?.value = order.exceptionOrNull()?.message
            return
        }
        viewModel.stateData?.value = shown.first
        viewModel.itemsData?.value = shown.first.items
        viewModel.totalData?.value = shown.first.payable
        viewModel.statusData?.value = shown.second
        // onLoaded runs only after every LiveData has its value.
        onLoaded?.invoke()
    }
}

/** The invoice of the order the checkout placed. */
class InvoiceViewModel(val api: OrderApi) : ViewModel() {

    /**
     * pay throws if it runs before extractNavigationModel has set this.
     */
    lateinit var requestArgs: InvoiceFragmentNavigationModel
    var isLoadRequest = false

    val statusData: MutableLiveData<String>? = MutableLiveData()
    val itemsData: MutableLiveData<List<InvoiceItem>>? = MutableLiveData()
    val totalData: MutableLiveData<Long>? = MutableLiveData()
    val stateData: MutableLiveData<InvoiceCardModel>? = MutableLiveData()
    /**
     * Holds one payment request; ActionObserver resets it to null after forwarding, so a new
     * observer does not repeat the payment.
     */
    val actionData: MutableLiveData<Bundle?>? = MutableLiveData()
    val paymentData: MutableLiveData<Boolean>? = MutableLiveData()
    val errorData: MutableLiveData<String?>? = MutableLiveData()
    val loadingData: MutableLiveData<Boolean>? = MutableLiveData()

    fun extractNavigationModel(model: InvoiceFragmentNavigationModel) {
        requestArgs = model
    }

    /** The invoice's pay button: the checkout moves on to the order's payment, with its trip and amount. */
    fun pay() {
        // Until a card has loaded there is nothing to pay, so the tap is ignored.
        val card = stateData?.value ?: return
        // A title "A - B" splits into origin "A" and destination "B"; a title without the
        // separator, like a hotel's, gives only the first part, and the destination becomes null.
        val ends = card.title.split(" - ")
        // An order without a business is sent as a domestic flight.
        val order = OrderConfirmRequestModel(
            requestArgs.business ?: OrderSource.DOMESTIC_FLIGHT, ends.first(), ends.getOrNull(1), requestArgs.phoneNumber, requestArgs.orderId
        )
        actionData?.value = Bundle().apply {
            // The amount is the plain payable number, so 1250000 goes as "1250000", without
            // grouping.
            putParcelable("navigationModel", PrePaymentFragmentNavigationModel(TicketOrderNavigationModel(order, amount = card.payable.toString())))
        }
    }

    fun dispatch(action: InvoiceAction) {
        // viewModelScope runs on the main thread, so actions may set LiveData values directly;
        // running actions are cancelled when the view model is cleared.
        viewModelScope.launch { action.run() }
    }
}
