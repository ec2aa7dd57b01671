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

    /** A bus order's seat numbers, in the order's order, as one line. */
    @JvmStatic
    fun joinItems(seats: List<com.dalrorix.app.helper.retrofit.model.bus.SeatsList>?): String =
        NumberUtils.toPersianDigits(seats.orEmpty().joinToString("، ") { it.seatNumber.toString() })
}
