/*
 * Fills a payment loading or result view from a PaymentLoadingData. Each text, the icon and the
 * loading animation are shown only when the data holds a value for them. setData can be called
 * again to refresh the view, and a null argument leaves every child as it was.
 */
package com.dalrorix.uikit.component.paymentloadingview

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.dalrorix.app.room.converter.resolveColor
import com.dalrorix.uikit.component.paymentloadingview.model.PaymentLoadingData
import com.dalrorix.uikit.databinding.PaymentLoadingViewBinding
import com.dalrorix.uikit.extensions.setVisible
import ir.jalvetix.R

class PaymentLoadingViewComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private var binding: PaymentLoadingViewBinding
    private var loadingAnimation: AnimatedVectorDrawableCompat? = null


    init {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.component_payment_loading_state_view, this, false)
        addView(view)

        binding = PaymentLoadingViewBinding.bind(view)
    }

    fun setData(viewData: PaymentLoadingData?) {
        viewData?.let {
            // Each text view is hidden when its text is null or empty, and the unit label follows
            // the price.
            binding.paymentTitle.setVisible(!it.title.isNullOrEmpty())
            binding.paymentTitle.text = it.title

            binding.waitText.setVisible(!it.waitText.isNullOrEmpty())
            binding.waitText.text = it.waitText

            // The icon is visible when its resource's text form is non-empty. When a color is
            // given, it is resolved against the root view and tinted onto the icon with SRC_IN.
            binding.successIcon.setVisible(!it.iconRes?.toString().isNullOrEmpty())
            it.iconRes?.toInt()?.let { icon ->
                binding.successIcon.setImageResource(icon)
            }

            it.iconColor?.toInt()?.let { iconColor ->
                binding.successIcon.setColorFilter(resolveColor(binding.root, iconColor), PorterDuff.Mode.SRC_IN)
            }

            binding.successPaymentText.setVisible(!it.successText.isNullOrEmpty())
            binding.successPaymentText.text = it.successText

            binding.priceText.setVisible(!it.price.isNullOrEmpty())
            binding.priceText.text = it.price

            binding.unitPriceText.setVisible(!it.price.isNullOrEmpty())

            // When loadingIndicator is set, a new animated drawable replaces any earlier one in
            // the image view and starts at once.
            it.loadingIndicator?.toInt()?.let {
                loadingAnimation = AnimatedVectorDrawableCompat.create(context, R.drawable.anim_button_loading_yellow)
                binding.animation.setImageDrawable(loadingAnimation)
                loadingAnimation!!.start()
            }
        }
    }
}
