package com.dalrorix.app.train.pdp.data.entity

import serialization.JsonName
import androidx.annotation.Keep

@Keep
data class PriceDetailRequestEntity(
    @JsonName("departAvailableId")
    val proposalId: String,
    @JsonName("isDepartExclusiveCompartment")
    val isDepartureExclusiveCompartment: Boolean,
    @JsonName("isReturnExclusiveCompartment")
    val isReturnExclusiveCompartment: Boolean = false,
    @JsonName("passengers")
    val passengers: List<PriceDetailPassengersRequestEntity>,
)
