/*
 * Custom ConstraintLayout that inflates the after-payment layout once, when it is built, and fills
 * it from an AfterPaymentUiModel. setData shows each text view or button only when its string is
 * non-empty, and shows the icon only for a nonzero resource. It also applies an optional tint and
 * wires the ticket and calendar buttons to the model's callbacks. The binding is created in init,
 * so setData can be called at any time after construction.
 */
package com.dalrorix.uikit.component.afterpayment

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrorix.app.room.converter.resolveColor
import com.dalrorix.uikit.component.afterpayment.model.AfterPaymentUiModel
import com.dalrorix.uikit.databinding.AfterPaymentBinding
import com.dalrorix.uikit.extensions.setVisible
import ir.jalvetix.R

class AfterPaymentViewComponent(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, DEFAULT_STYLE) {

    lateinit var binding: AfterPaymentBinding

    companion object {
        const val DEFAULT_STYLE = 0
    }

    init {
        // attachToRoot is false, so the inflated root is returned and then added explicitly as a
        // child of this layout; binding wraps that view.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.component_after_payment, this, false)
        addView(view)
        binding = AfterPaymentBinding.bind(view)
    }

    fun setData(data: AfterPaymentUiModel?) {
        // A null model is ignored, and whatever the previous call displayed stays on screen.
        data?.let {
            val icon = data.iconRes
            binding.afterPaymentImageView.setVisible(icon != 0)
            binding.afterPaymentImageView.setImageResource(data.iconRes)

            // SRC_IN paints the resolved colour over only the icon's opaque pixels, so the shape
            // stays and its colours are replaced.
            data.iconTint?.let { color ->
                binding.afterPaymentImageView.setColorFilter(
                    binding.root.resolveColor(color),
                    PorterDuff.Mode.SRC_IN
                )
            }

            binding.title.setVisible(data.title.isNullOrEmpty().not())
            binding.title.text = data.title

            binding.orderText.setVisible(data.orderText.isNullOrEmpty().not())
            binding.orderText.text = data.orderText

            binding.orderNumber.setVisible(data.orderNumber.isNullOrEmpty().not())
            binding.orderNumber.text = data.orderNumber

            binding.getTicket.setVisible(data.ticketText.isNullOrEmpty().not())
            binding.getTicket.text = data.ticketText

            // Each call sets a new listener that captures this model, so clicks reach the latest
            // model's callback. The listener is set even while the button is hidden.
            binding.getTicket.setOnClickListener {
                data.onGetTicketClick.invoke()
            }

            binding.addToCalendar.setVisible(data.addToCalendarText.isNullOrEmpty().not())
            binding.addToCalendar.text = data.addToCalendarText

            binding.addToCalendar.setOnClickListener {
                data.onAddToCalendarClick.invoke()
            }

            binding.customerScore.setVisible(data.customerScore.isNullOrEmpty().not())
            binding.customerScore.text = data.customerScore

            binding.orderStatusMessage.setVisible(data.orderStatusMessage.isNullOrEmpty().not())
            binding.orderStatusMessage.text = data.orderStatusMessage
        }
    }
}
