/*
 * Binds the views of two payment screens. The loading view has a title, wait text, success icon
 * and line, price with its unit, and animation. The after-payment view has an image, title, order
 * text and number, ticket and calendar buttons, score, and status message. Both only look up views
 * in a layout the caller already inflated, and every id is required.
 */
package com.dalrorix.uikit.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ir.jalvetix.R

/** The views of layout component_payment_loading_state_view. */
class PaymentLoadingViewBinding private constructor(
    private val rootView: View,
    val paymentTitle: TextView,
    val waitText: TextView,
    val successIcon: ImageView,
    val successPaymentText: TextView,
    val priceText: TextView,
    val unitPriceText: TextView,
    val animation: ImageView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * bind is the only way to build this binding, since the constructor is private. It fails
         * with an exception if the layout lacks any of the seven ids.
         */
        @JvmStatic
        fun bind(v: View) = PaymentLoadingViewBinding(
            v, v.requireViewById(R.id.paymentTitle), v.requireViewById(R.id.waitText), v.requireViewById(R.id.successIcon),
            v.requireViewById(R.id.successPaymentText), v.requireViewById(R.id.priceText), v.requireViewById(R.id.unitPriceText),
            v.requireViewById(R.id.animation),
        )
    }
}

/** The views of layout component_after_payment. */
class AfterPaymentBinding private constructor(
    private val rootView: View,
    val afterPaymentImageView: ImageView,
    val title: TextView,
    val orderText: TextView,
    val orderNumber: TextView,
    val getTicket: Button,
    val addToCalendar: Button,
    val customerScore: TextView,
    val orderStatusMessage: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(v: View) = AfterPaymentBinding(
            v, v.requireViewById(R.id.afterPaymentImageView), v.requireViewById(R.id.title), v.requireViewById(R.id.orderText),
            v.requireViewById(R.id.orderNumber), v.requireViewById(R.id.getTicket), v.requireViewById(R.id.addToCalendar),
            v.requireViewById(R.id.customerScore), v.requireViewById(R.id.orderStatusMessage),
        )
    }
}
