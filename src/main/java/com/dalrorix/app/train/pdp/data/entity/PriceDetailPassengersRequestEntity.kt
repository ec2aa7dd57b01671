/*
 * Request element carrying only a tariff type, sent in the passengers list of
 * PriceDetailRequestEntity.
 */
package com.dalrorix.app.train.pdp.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PriceDetailPassengersRequestEntity(
    @SerializedName("tariffType")
    val tariffType: String,
)
