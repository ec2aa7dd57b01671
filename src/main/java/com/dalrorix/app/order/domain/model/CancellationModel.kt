package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The booked hotel's instruction, in English and Persian. */
@Keep
data class CancellationModel(
    val en: String,
    val fa: String
)
