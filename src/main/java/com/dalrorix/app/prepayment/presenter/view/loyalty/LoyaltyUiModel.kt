package com.dalrorix.app.prepayment.presenter.view.loyalty

import android.widget.CompoundButton

/** The buyer's loyalty club: the score, what it takes off, the club's level, and what using it does. */
class LoyaltyUiModel(
    private val score: String?,
    private val value: String?,
    private val level: String?,
    val onChecked: (Boolean) -> Unit,
) {
    fun loyaltyScore(): String? = score
    fun loyaltyValue(): String? = value
    fun tv(): String? = level
}

/** The loyalty switch: its choice goes to the view's model. */
class LoyaltyCheckedChangeListener(private val view: LoyaltyView) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Before setDefaultData there is no model, and the choice goes nowhere.
        runCatching { view.model }.getOrNull()?.onChecked?.invoke(isChecked)
    }
}
