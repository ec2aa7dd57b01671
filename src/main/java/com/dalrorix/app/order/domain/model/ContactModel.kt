package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The booked hotel's city, in English and Persian. */
@Keep
data class ContactModel(
    val en: String,
    val fa: String
)
