/*
 * Builds a loyalty-club card. The init block inflates the layout, binds its parts into a
 * LoyaltyViewBinding and attaches a checked-change listener that receives this view.
 * setDefaultData stores the model and fills the switch label, a discount line whose value gets
 * thousands separators, and the notice text. setIsEnable can lock the switch behind a warning
 * notice. setDefaultData also sets the switch's enabled state from the score, so whichever of the
 * two methods runs last decides it.
 */
package com.dalrorix.app.prepayment.presenter.view.loyalty

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.dalrorix.app.room.converter.CameraUpdateHelper
import ir.jalvetix.R
import androidx.viewbinding.ViewBindings
import com.dalrorix.app.prepayment.presenter.view.HeaderTitleBinding
import com.dalrorix.app.prepayment.presenter.view.LoyaltyViewBinding
import com.dalrorix.app.prepayment.presenter.view.NoticeViewBinding
import com.dalrorix.uikit.extensions.setVisible

class LoyaltyView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    lateinit var binding: LoyaltyViewBinding
    lateinit var model: LoyaltyUiModel

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_loyalty, this, false).also { view ->
                addView(view)
                with(view) {
                    val decreasePriceTextView = requireChildView<AppCompatTextView>(R.id.decreasePriceTextView)
                    val headerTitle = HeaderTitleBinding.bind(requireChildView(R.id.header_title))
                    val loyaltySwitch = requireChildView<SwitchCompat>(R.id.loyaltySwitch)
                    val noticeView = NoticeViewBinding.bind(requireChildView(R.id.noticeView))
                    val noticeViewDisableAnother =
                        NoticeViewBinding.bind(requireChildView(R.id.noticeViewDisableAnother))
                    val rootLayout = requireChildView<ConstraintLayout>(R.id.rootLayout)
                    binding =
                        LoyaltyViewBinding(
                            view as MaterialCardView,
                            decreasePriceTextView,
                            headerTitle,
                            loyaltySwitch,
                            noticeView,
                            noticeViewDisableAnother,
                            rootLayout,
                        )
                }

                // The listener is given this view, so it is attached once in init and not again in
                // setDefaultData.
                binding.loyaltySwitch.setOnCheckedChangeListener(LoyaltyCheckedChangeListener(this))

                //Set Title
                binding.headerTitle.titleTv.text = context.getString(R.string.loyalty_club)
                //Set Icon
                binding.headerTitle.iconIv.setImageResource(R.drawable.ic_loyalty_filled)

            }
    }

    fun setDefaultData(model: LoyaltyUiModel) {
        this.model = model

        //Switch
        with(binding.loyaltySwitch) {
            // The switch is enabled unless the score string is exactly "0". That test compares
            // text, not the number.
            this.isEnabled = model.loyaltyScore() != "0"
            this.text = context.getString(R.string.score_count, model.loyaltyScore())
        }

        //Desc
        with(binding.decreasePriceTextView) {
            // A null value shows as an empty string inside the score_decrease_value text.
            val loyaltyValue = model.loyaltyValue()
            val formattedValue = if (loyaltyValue == null) {
                ""
            } else {
                val stringBuilder = StringBuilder(loyaltyValue)
                var digitCount = 0
                // Insert a thousands separator before every third digit counted from the right
                for (position in loyaltyValue.length downTo 1) {
                    if (++digitCount == 3) {
                        // This check stops a leading comma: for "123" the third digit is at
                        // position 1, so nothing is inserted.
                        if (position - 1 > 0) {
                            stringBuilder.insert(position - 1, ",")
                        }
                        digitCount = 0
                    }
                }
                stringBuilder.toString()
            }
            text =
                context.getString(R.string.score_decrease_value, formattedValue)
        }
        //Message
        with(binding.noticeView) {
            // The model's tv() result fills the loyalty_view_desc format string.
            descTv.text = context.getString(R.string.loyalty_view_desc, model.tv())
        }
    }

    /**
     * Unlike the discount card, this method only toggles the switch and the notice; it does not
     * dim the card.
     */
    fun setIsEnable(isEnable: Boolean) {
        binding.loyaltySwitch.isEnabled = isEnable
        binding.noticeViewDisableAnother.root.setVisible(!isEnable)

        // The warning colors and text are applied only on locking. Unlocking just hides the
        // notice.
        if (!isEnable) {
            binding.noticeViewDisableAnother.apply {
                descTv.setTextColor(CameraUpdateHelper.getColorCompat(this@LoyaltyView, R.color.warning_400))
                iconIv.setColorFilter(
                    CameraUpdateHelper.getColorCompat(this@LoyaltyView, R.color.warning_400),
                    PorterDuff.Mode.SRC_IN
                )
                descTv.text =
                    "\u0627\u0645\u06a9\u0627\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0627\u0645\u062a\u06cc\u0627\u0632 \u0628\u0627\u0634\u06af\u0627\u0647\u200c\u0645\u0634\u062a\u0631\u06cc\u0627\u0646\u060c \u0647\u0645\u0632\u0645\u0627\u0646 \u0628\u0627\u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u06a9\u062f \u062a\u062e\u0641\u06cc\u0641 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f."
            }
        }
    }

    // Finds a required child view, throwing if the inflated layout lacks it
    private fun <T : View> View.requireChildView(id: Int): T =
        ViewBindings.findChildViewById(this, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

}
