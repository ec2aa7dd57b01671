/*
 * Hosts a payment screen as a MotionLayout that inflates its own sheet layout and moves any other
 * child into a content container. Callers fill it through setPriceAdapter for the price list,
 * setInvoiceData for the button, total, currency and notice, and setState to switch between
 * loading placeholders and the normal sheet. Both attaching an adapter and leaving the loading
 * state end in updateVisibility, which turns interaction on again and shows the button bar,
 * shadow, sheet and spacer.
 */
package com.dalrorix.uikit.customview.payment

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.LinearLayoutManager
import ir.jalvetix.R
import com.dalrorix.app.invoice.presenter.PriceDetailAdapter
import com.dalrorix.uikit.databinding.PaymentBottomSheetBinding
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.setVisible
import com.dalrorix.uikit.extensions.show
import com.dalrorix.uikit.extensions.showLayout

class PaymentBottomSheetLayout(
    context: Context, attrs: AttributeSet?
) : MotionLayout(context, attrs, 0) {
    private lateinit var model: PaymentInvoice
    val binding: PaymentBottomSheetBinding =
        PaymentBottomSheetBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.view_payment_bottom_sheet, this, false
            ).also { addView(it) })

    private var state: PaymentState = PaymentState.LOADING


    init {
        // Tapping the button moves the inner motion layout from the binding back to its start
        // state, not this outer layout.
        binding.selectTicketButton.setOnClickListener { binding.motionLayout.transitionToStart() }
    }

    fun setPriceAdapter(adapter: PriceDetailAdapter) {
        binding.bottomSheet.priceRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.bottomSheet.priceRecyclerView.adapter = adapter
        updateVisibility()
    }

    private fun updateVisibility() {
        binding.motionLayout.isInteractionEnabled = true
        binding.buttonLayout.show()
        binding.shadowOwner.show()
        binding.bottomSheet.root.show()
        binding.space.show()
        invalidate()
    }

    // Only the sheet's own containers are attached directly; other children go into the content container
    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        // Children inflated from XML come in here with layout params after construction, so
        // binding is already set. A child whose id matches none of the three is nested in
        // viewContainer instead of the motion scene.
        if (child?.id == binding.viewContainer.id || child?.id == binding.bottomSheet.bottomSheet.id || child?.id == binding.buttonLayout.id) super.addView(
            child,
            params
        )
        else binding.viewContainer.addView(child, params)
    }

    fun setButtonLoading(state: PaymentState) {
        if (state == PaymentState.LOADING) {
            binding.selectTicketButton.setLoading(true)
        } else binding.selectTicketButton.setLoading(false)
    }

    fun setInvoiceData(model: PaymentInvoice) {
        this.model = model
        binding.selectTicketButton.text = model.buttonText
        binding.textViewRial.text =
            this.model.currency ?: context.getString(R.string.rial)
        binding.textViewTotalPrice.text = this.model.price.toString().formatNumber()
        binding.totalPriceTitleTextView.text = this.model.totalPriceTitle

        // The notice and its divider are shown only when the notice text is not null or empty.
        binding.noticeView.root.setVisible(!this.model.noticeText.isNullOrEmpty())
        binding.dividerView.setVisible(!this.model.noticeText.isNullOrEmpty())
        binding.noticeView.noticeTextView.text = this.model.noticeText
        this.model.noticeLinks?.let { links ->
            val noticeTextView = binding.noticeView.noticeTextView
            val ss = SpannableString(noticeTextView.text)
            // Each link is searched after the previous match so repeated words map in order
            var index = -1
            links.forEach {
                val click = NoticeLinkSpan(noticeTextView, it)
                // Example: for the text "a b a" with links "a" and "a", the matches are at 0 and
                // then 4. A miss sets index back to -1, so the next link searches from the start
                // again.
                index = noticeTextView.text.toString().indexOf(it.first, index + 1)
                if (index != -1) {
                    ss.setSpan(
                        click,
                        index,
                        it.first.length + index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // Without the link movement method, taps on the spans are not dispatched to them.
            noticeTextView.movementMethod = LinkMovementMethod.getInstance()
            noticeTextView.setText(ss, TextView.BufferType.SPANNABLE)
        }
    }

    fun setState(state: PaymentState) {
        this.state = state
        setButtonLoading(state)
        if (state == PaymentState.LOADING) {
            // The placeholders are drawn into the two state views, and the sheet content itself is
            // not hidden here.
            showLayout(R.layout.view_loading_payment_component, binding.buttonLayoutStateView)
            showLayout(
                R.layout.view_loading_bottom_sheet_payment_component,
                binding.bottomSheet.bottomSheetViewState
            )
        } else {
            // Any state other than LOADING removes the placeholders and shows the sheet again.
            binding.buttonLayoutStateView.hide()
            binding.bottomSheet.bottomSheetViewState.hide()
            updateVisibility()
        }
    }
}

// Groups digits in threes with commas
private fun String?.formatNumber(): String {
    if (this == null) return ""
    // Scans from the right and puts a comma before every third character unless that character is
    // first; null gives "". Example: "1234567" gets commas at index 4 and then 1, giving
    // "1,234,567", while "123" stays as it is. Each insertion lands left of the part still to
    // scan, so the remaining positions stay valid.
    val stringBuilder = StringBuilder(this)
    var count = 0
    var position = length
    while (position > 0) {
        count++
        if (count == 3) {
            val insertAt = position - 1
            if (insertAt > 0) {
                stringBuilder.insert(insertAt, ",")
            }
            count = 0
        }
        position--
    }
    return stringBuilder.toString()
}
