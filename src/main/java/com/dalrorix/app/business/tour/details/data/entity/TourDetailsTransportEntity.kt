/*
 * Holds one transport leg of a tour's details as read from JSON, with every field nullable, and
 * turns it into a non-null domain model. The toModel method maps the numeric type to a
 * TransportType and gives each missing value a default. Missing strings become empty, a missing
 * flag becomes false, and a missing condition list becomes empty. Each condition is converted
 * through its own toModel.
 */
package com.dalrorix.app.business.tour.details.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsTransportModel
import com.dalrorix.app.business.tour.TransportType

@Keep
data class TourDetailsTransportEntity(
    val index: String? = null,
    val typeId: Int? = null,
    val charter: String? = null,
    val departureCity: String? = null,
    val arrivalCity: String? = null,
    val departureTime: String? = null,
    val arrivalTime: String? = null,
    val transportClass: String? = null,
    @SerializedName("class") val classType: String? = null,
    val classCode: String? = null,
    val duration: String? = null,
    val transportLine: String? = null,
    val transportLineCode: String? = null,
    val transportLogo: String? = null,
    val transportNo: String? = null,
    val transportModel: String? = null,
    val baggageWeight: String? = null,
    val baggagePieces: String? = null,
    val isDynamicPrice: Boolean? = null,
    val conditions: List<TourDetailsTransportConditionEntity>? = null,
    val stops: String? = null
) {

    fun toModel(): TourDetailsTransportModel {
        // Only 2 and 3 are matched. Any other value, including null, falls back to FLIGHT, so a
        // typeId of 5 becomes FLIGHT.
        val transportTypeParam = when (typeId) {
            2 -> TransportType.TRAIN
            3 -> TransportType.BUS
            else -> TransportType.FLIGHT
        }
        // A null flag is treated as not dynamically priced.
        val isDynamicPriceParam = isDynamicPrice ?: false
        val conditionsParam =
            conditions?.map { it.toModel() } ?: emptyList()
        // Every string goes through orEmpty, so an absent departureCity reaches the model as ""
        // rather than null.
        return TourDetailsTransportModel(
            index = index.orEmpty(),
            typeId = transportTypeParam,
            charter = charter.orEmpty(),
            departureCity = departureCity.orEmpty(),
            arrivalCity = arrivalCity.orEmpty(),
            departureTime = departureTime.orEmpty(),
            arrivalTime = arrivalTime.orEmpty(),
            transportClass = transportClass.orEmpty(),
            classType = classType.orEmpty(),
            classCode = classCode.orEmpty(),
            duration = duration.orEmpty(),
            transportLine = transportLine.orEmpty(),
            transportLineCode = transportLineCode.orEmpty(),
            transportLogo = transportLogo.orEmpty(),
            transportNo = transportNo.orEmpty(),
            transportModel = transportModel.orEmpty(),
            baggageWeight = baggageWeight.orEmpty(),
            baggagePieces = baggagePieces.orEmpty(),
            isDynamicPrice = isDynamicPriceParam,
            conditions = conditionsParam,
            stops = stops.orEmpty()
        )
    }

}
