package com.dalrorix.app.prepayment.presenter.view.discountcode

import android.text.Editable
import android.text.TextWatcher
import com.dalrorix.app.prepayment.presenter.RadioButtonListener

/** The discount code's messages and its apply and delete buttons, which go to the listener. */
class DiscountCodeUiModel(
    private val listener: RadioButtonListener,
    val error: (() -> String?)? = null,
    val helperText: (() -> String?)? = null,
) {
    val applyClick: (() -> Unit)? = { listener.onApply() }
    val deleteClick: (() -> Unit)? = { listener.onDelete() }
}

/** The code typed: the apply button follows its length. */
class DiscountCodeTextWatcher(private val view: DiscountCodeView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) = view.updateButtonState()
}
