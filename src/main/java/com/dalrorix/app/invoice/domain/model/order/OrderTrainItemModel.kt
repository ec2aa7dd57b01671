package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A trip of a train order. */
@Keep
data class OrderTrainItemModel(
    val proposalIds: List<String>,
    val origin: String,
    val originName: String,
    val destination: String,
    val destinationName: String,
    val wagons: OrderTrainWagonsModel,
    val departureDateTime: String,
    val itemNumber: Int,
    val providerIds: String,
    val oldDepartureDateTime: String,
    val oldOrigin: String,
    val oldOriginName: String,
    val oldDestination: String,
    val oldDestinationName: String
)
