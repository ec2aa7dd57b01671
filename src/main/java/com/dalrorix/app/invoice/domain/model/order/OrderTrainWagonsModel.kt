package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** The wagons of a train order's departing and returning trips. */
@Keep
data class OrderTrainWagonsModel(
    val departing: List<OrderTrainWagonModel>,
    val returning: List<OrderTrainWagonModel>
)
