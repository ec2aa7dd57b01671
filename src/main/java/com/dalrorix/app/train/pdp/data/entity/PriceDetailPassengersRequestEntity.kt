package com.dalrorix.app.train.pdp.data.entity

import serialization.JsonName
import androidx.annotation.Keep

/**
 * Each passenger is sent only as a tariff type, under the key tariffType.
 */
@Keep
data class PriceDetailPassengersRequestEntity(
    @JsonName("tariffType")
    val tariffType: String,
)
