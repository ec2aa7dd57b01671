/*
 * Holds one transport leg as parsed, with every field nullable, and turns it into the domain
 * model, replacing null strings with empty strings and mapping the numeric type id to a transport
 * type.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpTransportItemModel
import com.dalrorix.app.business.tour.TransportType

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class TourPdpTransportItemEntity(
    val index: String?,
    val key: String?,
    val typeId: Int?,
    val departureCity: String?,
    val arrivalCity: String?,
    val departureTime: String?,
    val arrivalTime: String?,
    val transportClass: String?,
    val duration: String?,
    val transportLine: String?,
    val transportLineCode: String?,
    val transportLogo: String?,
    val transportNo: String?,
    val classCode: String?,
    val transportModel: String?,
    val stops: String?
){
    fun toModel(): TourPdpTransportItemModel {
        // Arguments are passed by position, so their order must match the model constructor's
        // parameter order.
        return TourPdpTransportItemModel(
            index.orEmpty(),
            key.orEmpty(),
            when (typeId) {
                // Only ids 1, 2 and 3 are mapped; a null or any other id, such as 0 or 7, falls
                // back to FLIGHT.
                1 -> TransportType.FLIGHT
                2 -> TransportType.TRAIN
                3 -> TransportType.BUS
                else -> TransportType.FLIGHT
            },
            departureCity.orEmpty(),
            arrivalCity.orEmpty(),
            departureTime.orEmpty(),
            arrivalTime.orEmpty(),
            transportClass.orEmpty(),
            duration.orEmpty(),
            transportLine.orEmpty(),
            transportLineCode.orEmpty(),
            transportLogo.orEmpty(),
            transportNo.orEmpty(),
            classCode.orEmpty(),
            transportModel.orEmpty(),
            stops.orEmpty()
        )
    }
}
