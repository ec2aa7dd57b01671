/*
 * Carries a flight's origin, destination, departure, class and stop details from the network reply
 * and maps them to the domain model. The JSON key "class" is read into classType because class is
 * a reserved word in Kotlin.
 */
package com.dalrorix.app.invoice.data.order.entity

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.dalrorix.app.invoice.domain.model.order.OrderInternationalFlightFlightDetailModel

@Keep
data class OrderInternationalFlightFlightDetailEntity(
    val origin: String?,
    val originName: String?,
    val destination: String?,
    val destinationName: String?,
    val departureDateTime: String?,
    @SerializedName("class")
    val classType: String?,
    val stopDurationTotalMin: Int?
) {
    /**
     * Nulls become empty strings or 0, so a missing stop duration looks the same as a real zero.
     */
    fun toModel(): OrderInternationalFlightFlightDetailModel {
        return OrderInternationalFlightFlightDetailModel(
            stopDurationTotalMin = stopDurationTotalMin ?: 0,
            origin = origin ?: "",
            originName = originName ?: "",
            destination = destination ?: "",
            destinationName = destinationName ?: "",
            departureDateTime = departureDateTime ?: "",
            classType = classType ?: ""
        )
    }
}
