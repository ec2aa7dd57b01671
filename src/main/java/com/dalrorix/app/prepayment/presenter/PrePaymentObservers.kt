/*
 * Connects the pre-payment page to its view model: each observer takes one LiveData value and
 * writes it into views reached through the fragment's binding, and RadioButtonListener sends the
 * discount card's button presses back to the view model. A payment runs from status to price, then
 * the pay button, then the bank URL or a direct result, and ends in the issue state. Several
 * observers change the same views (scrollview, checkStatusView and unCompletedPaymentView), so
 * which view is showing depends on which value arrived last. The observers all share the
 * fragment's binding and viewModel, so they must only see values while the view exists.
 */
package com.dalrorix.app.prepayment.presenter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.navigation.NavArgs
import com.dalrorix.app.afterpay.presenter.navigation.AfterBankState
import com.dalrorix.app.order.presenter.model.navigation.business.OrderConfirmRequestModel
import com.dalrorix.app.prepayment.data.entity.DiscountCodeEntity
import com.dalrorix.app.prepayment.data.entity.OrderStatusEnum
import com.dalrorix.app.prepayment.presenter.model.navigation.PrePaymentFragmentNavigationModel
import com.dalrorix.app.prepayment.presenter.view.credit.CreditModel
import com.dalrorix.app.prepayment.presenter.view.discountcode.DiscountCodeUiModel
import com.dalrorix.app.prepayment.presenter.view.loyalty.LoyaltyUiModel
import com.dalrorix.uikit.component.paymentloadingview.model.PaymentLoadingData
import com.dalrorix.uikit.customview.payment.PaymentInvoice
import com.dalrorix.uikit.customview.payment.PaymentState
import ir.jalvetix.R

/** The pre-payment page's argument: the order to pay, under "navigationModel". */
data class PrePaymentFragmentArgs(val navigationModel: PrePaymentFragmentNavigationModel?) : NavArgs {
    /**
     * Builds the arguments from the navigation bundle; a bundle without "navigationModel" gives a
     * null model rather than an error.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrePaymentFragmentArgs {
            // The bundle needs the app's class loader before getParcelable, or unparcelling the
            // model's class can fail.
            bundle.classLoader = PrePaymentFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return PrePaymentFragmentArgs(bundle.getParcelable("navigationModel"))
        }
    }
}

/** A new order is offered for payment. */
class OrderStatusObserver(private val fragment: PrePaymentFragment) : Observer<OrderStatusEnum> {
    /**
     * Only NEW brings the page back; any other status leaves the scrollview as LoadingObserver
     * left it, which is hidden.
     */
    override fun onChanged(value: OrderStatusEnum) {
        if (value == OrderStatusEnum.NEW) fragment.binding.scrollview.visibility = View.VISIBLE
    }
}

/** The bank page of the payment, opened in the browser; it returns to the checkout. */
class PaymentUrlObserver(private val fragment: PrePaymentFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        // The URL is cleared right after it is used, which fires this observer again with null;
        // this check ends that second call.
        value ?: return
        // Clearing the value before the browser opens stops the bank page from being opened a
        // second time when the observer is attached again later and LiveData replays its last
        // value.
        fragment.viewModel.paymentUrl()?.value = null
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value)))
    }
}

/**
 * Hands the wallet balance and the switch's callback to the credit card.
 */
class CreditStateObserver(private val fragment: PrePaymentFragment) : Observer<CreditModel> {
    override fun onChanged(value: CreditModel) = fragment.binding.creditView.setDefaultData(value)
}

class LoyaltyStateObserver(private val fragment: PrePaymentFragment) : Observer<LoyaltyUiModel> {
    override fun onChanged(value: LoyaltyUiModel) {
        // The loyalty card becomes visible only once a model has arrived.
        fragment.binding.loyaltyView.visibility = View.VISIBLE
        fragment.binding.loyaltyView.setDefaultData(value)
    }
}

/**
 * Fills the discount card with its messages and its apply and delete callbacks.
 */
class DiscountStateObserver(private val fragment: PrePaymentFragment) : Observer<DiscountCodeUiModel> {
    override fun onChanged(value: DiscountCodeUiModel) = fragment.binding.discountCodeView.setDefaultData(value)
}

/** The amount to pay, shown on the sheet, whose button pays it. */
class PriceObserver(private val fragment: PrePaymentFragment) : Observer<Long> {
    /**
     * Runs on every price change, such as after a discount; e.g. a new price of 1250000 rebuilds
     * the invoice with that amount.
     */
    override fun onChanged(value: Long) {
        val sheet = fragment.binding.paymentLayout
        sheet.setInvoiceData(PaymentInvoice(fragment.getString(R.string.invoice_pay), value, fragment.getString(R.string.prepayment_total)))
        // setOnClickListener replaces the previous listener, so the button never holds more than
        // one pay action.
        sheet.binding.selectTicketButton.setOnClickListener {
            // Collapses the sheet before the pay call starts.
            sheet.binding.motionLayout.transitionToStart()
            fragment.viewModel.pay()
        }
    }
}

/**
 * The view model sets LOADING while the pay call runs and NORMAL once it ends.
 */
class PaymentStateObserver(private val fragment: PrePaymentFragment) : Observer<PaymentState> {
    override fun onChanged(value: PaymentState) = fragment.binding.paymentLayout.setState(value)
}

/** While the order's status is read, the page says so. */
class LoadingObserver(private val fragment: PrePaymentFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.binding.checkStatusView.visibility = if (value) View.VISIBLE else View.GONE
        // On false only the status view is hidden; the scrollview stays hidden until
        // OrderStatusObserver sees NEW or a result replaces it.
        if (value) fragment.binding.scrollview.visibility = View.GONE
    }
}

class ErrorObserver(private val fragment: PrePaymentFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        // A null message, such as a failure with no server text, falls back to the order_failed
        // string.
        Toast.makeText(fragment.requireContext(), value ?: fragment.getString(R.string.order_failed), Toast.LENGTH_LONG).show()
    }
}

/** How the payment ended: handed back, and shown (paid, with its amount; or not completed). */
class IssueStateObserver(private val fragment: PrePaymentFragment) : Observer<AfterBankState> {
    override fun onChanged(value: AfterBankState) {
        // The result is handed back before anything is drawn, so the caller gets it for every
        // state.
        fragment.setPaymentResult(value)
        val binding = fragment.binding
        binding.scrollview.visibility = View.GONE
        if (value == AfterBankState.SUCCESSFUL) {
            binding.checkStatusView.visibility = View.VISIBLE
            binding.checkStatusView.setData(
                PaymentLoadingData(
                    iconRes = R.drawable.ic_success_filled, iconColor = R.color.success_400,
                    successText = fragment.getString(R.string.payment_successful), price = "%,d".format(java.util.Locale.US, fragment.viewModel.amount())
                )
            )
        } else {
            // Both ISSUE_FAILED and PAYMENT_FAILED end here, so only the uncompleted view shows.
            binding.checkStatusView.visibility = View.GONE
            binding.unCompletedPaymentView.visibility = View.VISIBLE
        }
    }
}

/** The discount code's buttons: the code typed is applied on the order, or the applied one taken off. */
class RadioButtonListener(private val fragment: PrePaymentFragment) {
    /**
     * The spinner set here is stopped by DiscountResultObserver through hideProcessingViews.
     */
    fun onApply() {
        fragment.binding.discountCodeView.setApplyLoading(true)
        // Surrounding spaces are trimmed, e.g. "  SAVE10 " is sent as "SAVE10"; an empty field is
        // sent as an empty code, not as null.
        fragment.viewModel.applyDiscountCode(fragment.binding.discountCodeView.binding.discountCodeEdittext.text.toString().trim())
    }

    fun onDelete() {
        fragment.binding.discountCodeView.setDeleteLoading(true)
        // Null tells the view model to remove the applied code rather than apply a new one.
        fragment.viewModel.applyDiscountCode(null)
    }
}

/** The server's reply to the code: the discount shown with the delete button, a refusal as the field's error. */
class DiscountResultObserver(private val fragment: PrePaymentFragment) : Observer<Pair<DiscountCodeEntity?, String?>> {
    override fun onChanged(value: Pair<DiscountCodeEntity?, String?>) {
        val view = fragment.binding.discountCodeView
        // Processing views are hidden first, so the spinner stops in every branch below.
        fragment.hideProcessingViews()
        val discount = value.first
        when {
            // A refused code keeps what was typed and shows the server's reason, or order_failed
            // when there is none.
            discount == null -> view.setError(value.second ?: fragment.getString(R.string.order_failed))
            discount.discountAmount > 0 -> {
                view.showDeleteButton()
                // e.g. a discountAmount of 50000 is shown as "50,000" in the applied message.
                view.setMessage(fragment.getString(R.string.discount_code_applied, "%,d".format(java.util.Locale.US, discount.discountAmount)))
            }
            else -> {
                // A removed code, or one worth nothing, resets the card to an empty field with the
                // apply button and no error.
                view.setupApplyButton()
                view.binding.discountCodeEdittext.text = null
                view.binding.emailInputLayout.error = null
            }
        }
    }
}

/** The trip's ends and its information's switch and button on the trip information view. */
class LeftDestinationListener(val fragment: PrePaymentFragment)
class RightDestinationListener(val fragment: PrePaymentFragment)
class TripInfoToggleListener(val fragment: PrePaymentFragment)
/**
 * tripModel is the only data these listeners carry; TripInfoModel reads its telNumber as the
 * number the trip is sent to.
 */
class TripInfoSendListener(val fragment: PrePaymentFragment, val tripModel: OrderConfirmRequestModel)

/** Created by the pre-payment page, which calls none of its members. */
class ModelFactory
