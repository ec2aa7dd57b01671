/*
 * Shows a credit-use section: the constructor inflates the credit layout as a child view, fills
 * its header and notice texts and attaches a switch listener. setDefaultData is then called with a
 * CreditModel; it keeps that model, enables the switch unless the amount is "0", and prints the
 * amount with US-style grouping.
 */
package com.dalrorix.app.prepayment.presenter.view.credit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import ir.jalvetix.R

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

import com.dalrorix.app.prepayment.presenter.view.CreditViewBinding

class CreditView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    var model: CreditModel? = null

    var binding: CreditViewBinding

    init {
        // Inflated without attaching so that addView can add it next and the binding can be built
        // from this exact child view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_credit_acount, this, false)
        addView(view)
        binding = CreditViewBinding.bind(view)
        binding.headerTitle.titleTv.text = this.context.getString(R.string.useCredit)
        binding.headerTitle.iconIv.setImageResource(R.drawable.ic_credit_card_filled)
        binding.noticeView.descTv.text = this.context.getString(R.string.use_credit_desc)

        binding.creditAccountSwitch.setOnCheckedChangeListener(CheckedChangeListener(1, this))

    }

    fun setDefaultData(model: CreditModel) {
        this.model = model
        // Only the exact string "0" disables the switch, so "0.00" or a null amount leaves it
        // enabled.
        binding.creditAccountSwitch.isEnabled = model.amount() != "0"
        val amount = model.amount()
        // Drop thousands separators, then anything that is not a digit, decimal point or minus sign
        val cleaned = if (amount != null && amount.trim { it <= ' ' }.isNotEmpty()) {
            amount.trim { it <= ' ' }.replace(Regex("[,]"), "")
        } else {
            ""
        }
        // Decimal points are kept, so "12.5" stays "12.5" and " 1,250 " becomes "1250".
        val digits = cleaned.replace(Regex("[^\\d.-]"), "")
        binding.textViewPrice.text = if (digits == "-") {
            "-"
        } else if (digits.trim { it <= ' ' }.isNotEmpty()) {
            // The default number format keeps at most three fraction digits, so "1250" shows as
            // "1,250" and "1.23456" shows as "1.235".
            val parsed = BigDecimal(digits)
            NumberFormat.getNumberInstance(Locale.US).format(parsed)
        } else {
            ""
        }
    }
}
