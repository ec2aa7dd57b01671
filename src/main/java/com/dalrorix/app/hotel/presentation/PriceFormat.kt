package com.dalrorix.app.hotel.presentation

import com.dalrorix.app.utils.NumberUtils

/** A price as the hotel screens show it: thousands separated, in Persian digits. */
fun Int.toPriceFormat(): String = NumberUtils.toPersianDigits(NumberUtils.formatPrice(toString()))
