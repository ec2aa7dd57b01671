package com.dalrorix.app.prepayment.presenter

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrorix.app.afterpay.presenter.navigation.AfterBankState
import com.dalrorix.app.prepayment.data.datasource.remote.PrePaymentApi
import com.dalrorix.app.prepayment.data.entity.DiscountCodeEntity
import com.dalrorix.app.prepayment.data.entity.DiscountCodeRequestEntity
import com.dalrorix.app.prepayment.data.entity.OrderStatusEnum
import com.dalrorix.app.prepayment.data.entity.PayRequestEntity
import com.dalrorix.app.prepayment.presenter.model.navigation.PrePaymentFragmentNavigationModel
import com.dalrorix.app.prepayment.presenter.view.credit.CreditModel
import com.dalrorix.app.prepayment.presenter.view.discountcode.DiscountCodeUiModel
import com.dalrorix.app.prepayment.presenter.view.loyalty.LoyaltyUiModel
import com.dalrorix.app.utils.AppConstants
import com.dalrorix.uikit.customview.payment.PaymentState
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.launch
import retrofit2.HttpException

/** The ways of lowering what is paid; one excludes the others. */
enum class PaymentOption { Loyalty, Discount, Credit }

/**
 * The payment of an order: its status and amount, the buyer's wallet, and the payment itself,
 * from the wallet or through the bank page, whose return (the checkout's orderData) brings the
 * order back here to read how it ended.
 */
class PrePaymentViewModel(private val api: PrePaymentApi, val tracker: PrePaymentTracker) : ViewModel() {

    var navigationModel: PrePaymentFragmentNavigationModel? = null
    private val options = HashMap<String, MutableLiveData<PaymentOption?>>()
    private val orderStatus = MutableLiveData<OrderStatusEnum>()
    private val paymentUrl = MutableLiveData<String?>()
    private val creditState = MutableLiveData<CreditModel>()
    private val loyaltyState = MutableLiveData<LoyaltyUiModel>()
    private val discountState = MutableLiveData<DiscountCodeUiModel>()
    private val priceState = MutableLiveData<Long>()
    private val paymentState = MutableLiveData<PaymentState>()
    private val loadingState = MutableLiveData<Boolean>()
    private val errorState = MutableLiveData<String?>()
    private val issueState = MutableLiveData<AfterBankState>()
    private val discountResult = MutableLiveData<Pair<DiscountCodeEntity?, String?>>()

    fun orderStatus(): LiveData<OrderStatusEnum>? = orderStatus
    fun paymentUrl(): MutableLiveData<String?>? = paymentUrl
    fun creditState(): LiveData<CreditModel>? = creditState
    fun loyaltyState(): LiveData<LoyaltyUiModel>? = loyaltyState
    fun discountState(): LiveData<DiscountCodeUiModel>? = discountState
    fun priceState(): LiveData<Long>? = priceState
    fun paymentState(): LiveData<PaymentState>? = paymentState
    fun loadingState(): LiveData<Boolean>? = loadingState
    fun errorState(): LiveData<String?>? = errorState
    fun issueState(): LiveData<AfterBankState>? = issueState
    /** The server's reply to a discount code applied or taken off, or (null, why it was refused). */
    fun discountResult(): LiveData<Pair<DiscountCodeEntity?, String?>> = discountResult

    private val order get() = navigationModel?.orderDataFromDeeplink
    fun orderId(): String? = order?.orderConfirmRequestModel?.orderId
    fun productType(): String? = order?.orderConfirmRequestModel?.businessType?.name

    /** What is left to pay once a discount code is applied (none: null). */
    private var discountedAmount: Long? = null

    /** The amount the order costs, as the invoice or the bank's return hands it on, less its discount. */
    fun amount(): Long = discountedAmount ?: order?.amount?.toLongOrNull() ?: 0

    /** The page pays one order, whose option is kept under one key. */
    fun paymentOptionKey(): String = "paymentOption"
    fun paymentOption(key: String): LiveData<PaymentOption?> = options.getOrPut(key) { MutableLiveData(null) }

    /** What the page hands back: the order it paid. */
    fun paymentSummary(): PrePaymentFragmentNavigationModel = navigationModel ?: PrePaymentFragmentNavigationModel()

    /** The order's status; a new order is offered for payment with its amount and the buyer's wallet. */
    fun fetchOrderStatus(onLoaded: (() -> Unit)?) {
        val orderId = orderId() ?: return
        loadingState.value = true
        viewModelScope.launch {
            val status = runCatching { api.orderStatus(orderId).result.orderStatus }
            loadingState.value = false
            status.onFailure { errorState.value = it.serverMessage() }.onSuccess { orderStatus.value = it }
            if (status.getOrNull() == OrderStatusEnum.NEW) {
                priceState.value = amount()
                val balance = runCatching { api.balance().result.balance }.getOrNull()
                creditState.value = CreditModel(balance?.toString() ?: "0") { checked -> selectOption(if (checked) PaymentOption.Credit else null) }
                paymentState.value = PaymentState.NORMAL
            } else if (status.isSuccess && status.getOrNull() != OrderStatusEnum.AWAITING_CONFIRM) {
                issueState.value = afterBank(status.getOrNull())
            }
            onLoaded?.invoke()
        }
    }

    /** How the order ended after the bank: paid and issued, paid and not issued, or not paid. */
    fun fetchIssueResult() {
        val orderId = orderId() ?: return
        loadingState.value = true
        viewModelScope.launch {
            val status = runCatching { api.orderStatus(orderId).result.orderStatus }
            loadingState.value = false
            status.onFailure { errorState.value = it.serverMessage() }.onSuccess { issueState.value = afterBank(it) }
        }
    }

    private fun afterBank(status: OrderStatusEnum?) = when (status) {
        OrderStatusEnum.PAID, OrderStatusEnum.CONFIRMED, OrderStatusEnum.FINALIZED ->
            if (order?.issuesuccessful == false) AfterBankState.ISSUE_FAILED else AfterBankState.SUCCESSFUL
        OrderStatusEnum.FAILED, OrderStatusEnum.FINALIZATION_UNKNOWN -> AfterBankState.ISSUE_FAILED
        else -> AfterBankState.PAYMENT_FAILED
    }

    /** The way of lowering what is paid that the buyer chose (none: null). */
    fun selectOption(option: PaymentOption?) {
        (paymentOption(paymentOptionKey()) as MutableLiveData).value = option
    }

    /**
     * A discount code on the order: the server applies it (or, with no code, takes the applied one
     * off) and gives what is left to pay, which the page then asks for; a refused code keeps the
     * price and says why.
     */
    fun applyDiscountCode(code: String?) {
        val orderId = orderId() ?: return
        viewModelScope.launch {
            val reply = runCatching {
                (if (code == null) api.removeDiscountCode(orderId) else api.applyDiscountCode(orderId, DiscountCodeRequestEntity(code))).result
            }
            reply.onSuccess {
                discountedAmount = it.paidAmount.takeIf { _ -> it.discountAmount > 0 }
                selectOption(if (discountedAmount == null) null else PaymentOption.Discount)
                priceState.value = amount()
            }
            discountResult.value = reply.getOrNull() to reply.exceptionOrNull()?.serverMessage()
        }
    }

    /**
     * Pays the order: from the wallet when its credit is chosen, else through the bank page, which
     * returns to the checkout with this order (orderData).
     */
    fun pay() {
        val orderId = orderId() ?: return
        val returnData = Base64.encodeToString(
            Gson().toJson(order?.orderConfirmRequestModel).toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP
        )
        paymentState.value = PaymentState.LOADING
        viewModelScope.launch {
            val paid = runCatching {
                api.pay(
                    orderId, paymentOption(paymentOptionKey()).value == PaymentOption.Credit,
                    PayRequestEntity(AppConstants.CALLBACK_BASE_URL + "order?orderData=" + returnData)
                ).result
            }
            paymentState.value = PaymentState.NORMAL
            paid.onFailure { errorState.value = it.serverMessage() }
            val bankUrl = paid.getOrNull()?.bankUrl
            if (bankUrl != null) paymentUrl.value = bankUrl else if (paid.isSuccess) fetchIssueResult()
        }
    }

    /** The message of a refused call, as the server gives it. */
    private fun Throwable.serverMessage(): String? = (this as? HttpException)?.response()?.errorBody()?.string()?.let {
        runCatching { JsonParser.parseString(it).asJsonObject["error"].asJsonObject["message"].asString }.getOrNull()
    } ?: message
}
