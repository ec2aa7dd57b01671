/*
 * Holds the pre-payment screen's views as constructor properties and finds nothing by id itself.
 * Whoever builds it must pass views that all come from one inflated layout, with a
 * PaymentBottomSheetLayout as the root.
 */
package com.dalrorix.app.databinding

import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.dalrorix.app.prepayment.presenter.view.credit.CreditView
import com.dalrorix.app.prepayment.presenter.view.discountcode.DiscountCodeView
import com.dalrorix.app.prepayment.presenter.view.loyalty.LoyaltyView
import com.dalrorix.app.prepayment.presenter.view.sendtripinfo.SendTripInformationView
import com.dalrorix.uikit.component.afterpayment.AfterPaymentViewComponent
import com.dalrorix.uikit.component.paymentloadingview.PaymentLoadingViewComponent
import com.dalrorix.uikit.customview.payment.PaymentBottomSheetLayout

/** The views of layout fragment_pre_payment; its root is the payment sheet. */
class FragmentPrePaymentBinding(
    private val rootView: PaymentBottomSheetLayout,
    val checkStatusView: PaymentLoadingViewComponent,
    val creditView: CreditView,
    val discountCodeView: DiscountCodeView,
    val loyaltyView: LoyaltyView,
    val paymentLayout: PaymentBottomSheetLayout,
    val scrollview: ScrollView,
    val tripInformationView: SendTripInformationView,
    val unCompletedPaymentView: AfterPaymentViewComponent,
) : ViewBinding {
    /**
     * Returns the private rootView, the first constructor argument. paymentLayout is a separate
     * argument, so it is the same view only if the caller passes one object for both.
     */
    override fun getRoot() = rootView
}
