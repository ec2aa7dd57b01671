package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A booking's destination. */
@Keep
data class DestinationModel(
    val id: String
)
