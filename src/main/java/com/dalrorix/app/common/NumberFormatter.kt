package com.dalrorix.app.common

import com.dalrorix.app.utils.NumberUtils

/** Numbers as the screens show them: grouped by thousands, in the app's digits. */
object NumberFormatter {

    fun formatAmount(amount: Long): String = NumberUtils.localize(NumberUtils.formatPrice(amount.toString()))

    fun formatDigits(text: String): String = NumberUtils.localize(text)
}
