/*
 * Gson request body for asking the price detail of a proposal with its passengers' tariffs.
 */
package com.dalrorix.app.train.pdp.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PriceDetailRequestEntity(
    @SerializedName("departAvailableId")
    val proposalId: String,
    @SerializedName("isDepartExclusiveCompartment")
    val isDepartureExclusiveCompartment: Boolean,
    @SerializedName("isReturnExclusiveCompartment")
    val isReturnExclusiveCompartment: Boolean = false,
    @SerializedName("passengers")
    val passengers: List<PriceDetailPassengersRequestEntity>,
)
