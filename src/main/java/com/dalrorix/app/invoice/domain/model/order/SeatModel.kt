package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A bus order's seat: its number, the passenger's gender and national code. */
@Keep
data class SeatModel(val seatNumber: Int, val gender: Int, val nationalCode: String)
