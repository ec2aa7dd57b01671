/*
 * Holds one train proposal as Gson reads it from the JSON keys named in @SerializedName, and turns
 * it into the domain TrainModel. Every field is nullable, so a missing or null JSON value is
 * allowed. The nested Services object carries the amenity flags. toModel reads only trainNumber
 * and wagonName.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.train

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.detail.train.TrainDirection
import com.dalrorix.mytrips.shared.domain.model.detail.train.TrainModel
import com.dalrorix.mytrips.shared.domain.model.detail.train.TrainModelEntry

@Keep
data class TrainEntity(
    @SerializedName("arrivalDateTime")
    val arrivalDateTime: String?,
    @SerializedName("companyName")
    val companyName: String?,
    @SerializedName("compartmentCapacity")
    val compartmentCapacity: Int?,
    @SerializedName("cost")
    val cost: Int?,
    @SerializedName("departureDateTime")
    val departureDateTime: String?,
    @SerializedName("from")
    val from: Int?,
    @SerializedName("fullPrice")
    val fullPrice: Int?,
    @SerializedName("hasDiscount")
    val hasDiscount: Boolean?,
    @SerializedName("isCompartment")
    val isCompartment: Boolean?,
    @SerializedName("isFadakSpecialOffer")
    val isFadakSpecialOffer: Boolean?,
    @SerializedName("isSpecialOffer")
    val isSpecialOffer: Boolean?,
    @SerializedName("logoSuffix")
    val logoSuffix: String?,
    @SerializedName("maxLimitationMessage")
    val maxLimitationMessage: String?,
    @SerializedName("maxPassengerCount")
    val maxPassengerCount: Int?,
    @SerializedName("minLimitationMessage")
    val minLimitationMessage: String?,
    @SerializedName("minPassengerCount")
    val minPassengerCount: Int?,
    @SerializedName("proposalId")
    val proposalId: Int?,
    @SerializedName("seat")
    val seat: Int?,
    @SerializedName("services")
    val services: Services?,
    @SerializedName("to")
    val to: Int?,
    @SerializedName("trainNumber")
    val trainNumber: Int?,
    @SerializedName("wagonName")
    val wagonName: String?
) {
    /**
     * Builds two entries in order, DEPARTURE then RETURNING, both with the same train number and
     * wagon name. For example, trainNumber 123 gives "123" in both entries. A null trainNumber
     * becomes the string "null", because Kotlin's nullable toString() never returns null.
     * listOfNotNull keeps both entries, since neither constructor call yields null.
     */
    fun toModel(): TrainModel = TrainModel(
        listOfNotNull(
            TrainModelEntry(TrainDirection.DEPARTURE, trainNumber.toString(), wagonName),
            TrainModelEntry(TrainDirection.RETURNING, trainNumber.toString(), wagonName)
        )
    )
}
