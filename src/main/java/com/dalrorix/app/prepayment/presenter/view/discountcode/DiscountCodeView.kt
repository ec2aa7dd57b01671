/*
 * Builds a discount-code entry card. The init block inflates the layout as this view's child and
 * collects its parts into a DiscountCodeBinding, which every other method works through.
 * setDefaultData must run before the buttons react to taps: it stores the model the click
 * listeners read, attaches the text watcher once and returns the card to its apply state. The
 * apply and delete buttons share one slot, and the loading setters lock taps on their button while
 * it spins. setError and setMessage both write to the input layout's error line, and setIsEnable
 * locks the whole card behind a warning notice.
 */
package com.dalrorix.app.prepayment.presenter.view.discountcode

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import com.dalrorix.app.room.converter.CameraUpdateHelper
import com.dalrorix.uikit.component.button.AppButton
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.viewbinding.ViewBindings
import ir.jalvetix.R
import com.dalrorix.app.prepayment.presenter.view.DiscountCodeBinding
import com.dalrorix.app.prepayment.presenter.view.HeaderTitleBinding
import com.dalrorix.app.prepayment.presenter.view.NoticeViewBinding
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.setVisible
import com.dalrorix.uikit.extensions.show

class DiscountCodeView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Assigned in init from the inflated layout, so it is ready before any public method is
     * called.
     */
    lateinit var binding: DiscountCodeBinding
    /**
     * Set only by setDefaultData; the click listeners read it at tap time, so they always use the
     * latest model passed in.
     */
    lateinit var model: DiscountCodeUiModel
    /**
     * Kept so that repeated setDefaultData calls attach one watcher instead of stacking a new one
     * on each call.
     */
    private var textWatcher: DiscountCodeTextWatcher? = null

    init {
        // Inflating with attachToRoot false and then calling addView makes the layout's root a
        // child of this ConstraintLayout, which the cast-free lookups below search.
        LayoutInflater.from(context).inflate(
            R.layout.view_discount_code, this, false
        ).also { view ->
            addView(view)
            with(view) {
                val buttonDeleteDiscountCode = requireChildView<AppButton>(R.id.buttonDeleteDiscountCode)
                val buttonDiscountCode = requireChildView<AppButton>(R.id.buttonDiscountCode)
                val discountCodeEdittext = requireChildView<AppCompatEditText>(R.id.discountCodeEdittext)
                val emailInputLayout = requireChildView<TextInputLayout>(R.id.emailInputLayout)
                val headerTitle = HeaderTitleBinding.bind(requireChildView(R.id.header_title))
                // The result is not stored; the call only requires the view to exist, and it
                // throws if the layout lacks it.
                requireChildView<ConstraintLayout>(R.id.motion)
                val noticeView = NoticeViewBinding.bind(requireChildView(R.id.noticeView))
                val noticeViewDisableAnother =
                    NoticeViewBinding.bind(requireChildView(R.id.noticeViewDisableAnother))
                binding = DiscountCodeBinding(
                    buttonDeleteDiscountCode,
                    buttonDiscountCode,
                    discountCodeEdittext,
                    emailInputLayout,
                    headerTitle,
                    noticeView,
                    noticeViewDisableAnother,
                )
            }

            //Set Title
            binding.headerTitle.titleTv.text = context.getString(R.string.discount_code)
            //Set Icon
            binding.headerTitle.iconIv.setImageResource(R.drawable.ic_discount_filled)

            //Set Desc
            binding.noticeView.descTv.text = context.getText(R.string.discount_code_desc)
        }
    }


    /**
     * Called from setDefaultData and handed to the text watcher, so it can run again as the text
     * changes.
     */
    fun updateButtonState() {
        // The code must be at least three characters: "AB" leaves the button disabled and "ABC"
        // enables it, while null text counts as length 0.
        val isEnabled = (binding.discountCodeEdittext.text?.length ?: 0) > 2

        with(binding.buttonDiscountCode) {
            isClickable = isEnabled
            this.isEnabled = isEnabled
            // Half opacity is the same dimmed look that setIsEnable uses for a locked card.
            alpha = if (isEnabled) 1f else 0.5f
        }
    }

    /**
     * Returns the shared button slot to its apply state, reversing showDeleteButton, and clears
     * any loading spinner left from an earlier request.
     */
    fun setupApplyButton() {
        binding.buttonDiscountCode.show()
        binding.buttonDeleteDiscountCode.hide()

        binding.buttonDiscountCode.apply {
            isClickable = true
            isFocusable = true
            loadingDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.anim_button_loading)
            // Resolves the color resource against this view before tinting the button background.
            backgroundTintList = ColorStateList.valueOf(
                CameraUpdateHelper.getColorCompat(this@DiscountCodeView, R.color.secondary_400)
            )
            text = context.getString(R.string.apply)
            setLoading(false)
        }
    }

    fun setDefaultData(model: DiscountCodeUiModel) {
        this.model = model

        with(binding.emailInputLayout) {
            // Both texts are lambdas invoked now, so a null lambda clears the error or helper
            // line.
            error = model.error?.invoke()
            helperText = this@DiscountCodeView.model.helperText?.invoke()
        }

        setupApplyButton()

        binding.discountCodeEdittext.apply {

            if (textWatcher == null) {
                textWatcher = DiscountCodeTextWatcher(this@DiscountCodeView).also { addTextChangedListener(it) }
            }

            // Runs once right away, so the button state matches any text already in the field
            // before the first edit.
            updateButtonState()
        }

        // The listener reads this.model at tap time rather than capturing the parameter, so a
        // later setDefaultData call changes what it invokes.
        binding.buttonDiscountCode.setOnClickListener {
            this.model.applyClick?.invoke()
        }
        binding.buttonDeleteDiscountCode.setOnClickListener {
            this.model.deleteClick?.invoke()
        }
    }


    /**
     * Shows a failure in the input layout's error line with the alert color on the box stroke,
     * error text and hint.
     */
    fun setError(errorMessage: String) {
        binding.emailInputLayout.apply {
            error = errorMessage
            setBoxStrokeErrorColor(
                ColorStateList.valueOf(CameraUpdateHelper.getColorCompat(this@DiscountCodeView, R.color.alert_400))
            )
            setErrorTextAppearance(R.style.TextFieldErrorRed)
            setHintTextColor(
                ColorStateList.valueOf(CameraUpdateHelper.getColorCompat(this@DiscountCodeView, R.color.alert_400))
            )
        }
    }

    /**
     * Uses the same error line as setError but with the success color and a green text style, so a
     * success note takes the error's place.
     */
    fun setMessage(message: String) {
        binding.emailInputLayout.apply {
            error = message
            setBoxStrokeErrorColor(
                ColorStateList.valueOf(CameraUpdateHelper.getColorCompat(this@DiscountCodeView, R.color.success_400))
            )
            setErrorTextAppearance(R.style.TextFieldErrorGreen)
            setHintTextColor(
                ColorStateList.valueOf(CameraUpdateHelper.getColorCompat(this@DiscountCodeView, R.color.success_400))
            )
        }
    }

    /**
     * Locks or unlocks the apply button, the text field and its layout together. While locked, it
     * shows the second notice with a fixed warning text.
     */
    fun setIsEnable(isEnable: Boolean) {
        binding.buttonDiscountCode.apply {
            isClickable = isEnable
            isFocusable = isEnable
        }

        binding.discountCodeEdittext.apply {
            isEnabled = isEnable
        }

        binding.emailInputLayout.apply {
            isEnabled = isEnable
            isActivated = isEnable
        }

        binding.discountCodeEdittext.isActivated = isEnable
        binding.noticeViewDisableAnother.root.setVisible(!isEnable)
        binding.buttonDiscountCode.alpha = if (isEnable) 1f else 0.5f
        // The warning colors and text are set only when the card is locked. Unlocking only hides
        // the notice and leaves these values in place.
        if (!isEnable) {
            binding.noticeViewDisableAnother.apply {
                descTv.setTextColor(CameraUpdateHelper.getColorCompat(this@DiscountCodeView, R.color.warning_400))
                iconIv.setColorFilter(
                    CameraUpdateHelper.getColorCompat(this@DiscountCodeView, R.color.warning_400),
                    PorterDuff.Mode.SRC_IN
                )

                descTv.text =
                    "\u0627\u0645\u06a9\u0627\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u06a9\u062f \u062a\u062e\u0641\u06cc\u0641\u060c \u0647\u0645\u0632\u0645\u0627\u0646 \u0628\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0627\u0645\u062a\u06cc\u0627\u0632 \u0628\u0627\u0634\u06af\u0627\u0647\u200c\u0645\u0634\u062a\u0631\u06cc\u0627\u0646 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f."
            }
        }
    }

    /**
     * While loading, taps on the delete button are blocked so a second delete cannot start.
     * Passing false restores them.
     */
    fun setDeleteLoading(isLoading: Boolean) {
        binding.buttonDeleteDiscountCode.apply {
            setLoading(isLoading)
            isClickable = !isLoading
            isFocusable = !isLoading
        }
    }

    fun showDeleteButton() {
        // INVISIBLE keeps the apply button's space in the layout while the delete button takes the
        // slot.
        binding.buttonDiscountCode.visibility = View.INVISIBLE
        binding.buttonDeleteDiscountCode.show()

        binding.buttonDeleteDiscountCode.apply {
            isClickable = true
            isFocusable = true
            // Uses the red loading animation, unlike the apply button, and resets loading so the
            // delete button starts idle.
            loadingDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.anim_button_loading_red)
            text = context.getString(R.string.delete_title)
            setLoading(false)
        }
    }

    /**
     * Mirrors setDeleteLoading for the apply button: taps are blocked while a request is in
     * progress.
     */
    fun setApplyLoading(isLoading: Boolean) {
        binding.buttonDiscountCode.apply {
            setLoading(isLoading)
            isClickable = !isLoading
            isFocusable = !isLoading
        }
    }

    // Finds a required child view, throwing if the inflated layout lacks it
    private fun <T : View> View.requireChildView(id: Int): T =
        ViewBindings.findChildViewById(this, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

}
