package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A note on a booking: when, by whom, its text and payload. */
@Keep
data class HotelNoteModel(
    val timestamp: String,
    val issuedBy: String,
    val text: String,
    val payload: Any
)
