package com.dalrorix.app.utils

/** The currency amounts are shown in. */
object CurrencyUtils {

    private const val RIAL = "ریال"

    @JvmStatic
    fun getCurrencyName() = RIAL

    @JvmStatic
    fun getCurrencyLabel() = RIAL

    @JvmStatic
    fun getCurrency() = RIAL

    @JvmStatic
    fun getCurrencyTitle() = RIAL
}
