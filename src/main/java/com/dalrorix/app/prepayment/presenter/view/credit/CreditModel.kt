package com.dalrorix.app.prepayment.presenter.view.credit

import android.widget.CompoundButton

/** The buyer's wallet on the pre-payment page: its balance, and what choosing to pay from it does. */
class CreditModel(private val balance: String?, val onChecked: (Boolean) -> Unit) {
    fun amount(): String? = balance
}

/** The credit switch: its choice goes to the view's model. */
class CheckedChangeListener(private val option: Int, private val view: CreditView) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        view.model?.onChecked?.invoke(isChecked)
    }
}
