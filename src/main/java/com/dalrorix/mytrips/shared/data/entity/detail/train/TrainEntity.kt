package com.dalrorix.mytrips.shared.data.entity.detail.train

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.detail.train.TrainDirection
import com.dalrorix.mytrips.shared.domain.model.detail.train.TrainModel
import com.dalrorix.mytrips.shared.domain.model.detail.train.TrainModelEntry

@Keep
data class TrainEntity(
    @JsonName("arrivalDateTime")
    val arrivalDateTime: String?,
    @JsonName("companyName")
    val companyName: String?,
    @JsonName("compartmentCapacity")
    val compartmentCapacity: Int?,
    @JsonName("cost")
    val cost: Int?,
    @JsonName("departureDateTime")
    val departureDateTime: String?,
    @JsonName("from")
    val from: Int?,
    @JsonName("fullPrice")
    val fullPrice: Int?,
    @JsonName("hasDiscount")
    val hasDiscount: Boolean?,
    @JsonName("isCompartment")
    val isCompartment: Boolean?,
    @JsonName("isFadakSpecialOffer")
    val isFadakSpecialOffer: Boolean?,
    @JsonName("isSpecialOffer")
    val isSpecialOffer: Boolean?,
    @JsonName("logoSuffix")
    val logoSuffix: String?,
    @JsonName("maxLimitationMessage")
    val maxLimitationMessage: String?,
    @JsonName("maxPassengerCount")
    val maxPassengerCount: Int?,
    @JsonName("minLimitationMessage")
    val minLimitationMessage: String?,
    @JsonName("minPassengerCount")
    val minPassengerCount: Int?,
    @JsonName("proposalId")
    val proposalId: Int?,
    @JsonName("seat")
    val seat: Int?,
    @JsonName("services")
    val services: Services?,
    @JsonName("to")
    val to: Int?,
    @JsonName("trainNumber")
    val trainNumber: Int?,
    @JsonName("wagonName")
    val wagonName: String?
) {
    /**
     * Always yields two entries, departure then returning, with the same train number and wagon
     * name; no time, station or price field is read here.
     */
    fun toModel(): TrainModel = TrainModel(
        listOfNotNull(
            TrainModelEntry(TrainDirection.DEPARTURE, trainNumber.toString(), wagonName),
            TrainModelEntry(TrainDirection.RETURNING, trainNumber.toString(), wagonName)
        )
    )
}
