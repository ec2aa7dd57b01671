/*
 * Holds one domestic flight item as Gson reads it from JSON, with every field nullable, and turns
 * it into a non-null domain model through toModel. Null strings become empty strings, null numbers
 * become 0 and a null specialServices becomes false.
 */
package com.dalrorix.app.invoice.data.order.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderDomesticFlightItemModel

@Keep
data class OrderDomesticFlightItemEntity(
    val airlineCode: String?,
    val airline: String?,
    val flightId: String?,
    val origin: String?,
    val originName: String?,
    val destination: String?,
    val destinationName: String?,
    val departureDateTime: String?,
    val adultPrice: Long?,
    val childPrice: Long?,
    val infantPrice: Long?,
    val itemNumber: Long?,
    val providerId: String?,
    val flightNumber: String?,
    @field:SerializedName("class")
    val classType: String?,
    val specialServices: Boolean?,
    val baggage: Long?
) {
    /**
     * A missing baggage key therefore yields baggage = 0, the same value as a real zero.
     */
    fun toModel(): OrderDomesticFlightItemModel {
        return OrderDomesticFlightItemModel(
            airlineCode = airlineCode ?: "",
            airline = airline ?: "",
            flightId = flightId ?: "",
            origin = origin ?: "",
            originName = originName ?: "",
            destination = destination ?: "",
            destinationName = destinationName ?: "",
            departureDateTime = departureDateTime ?: "",
            adultPrice = adultPrice ?: 0,
            childPrice = childPrice ?: 0,
            infantPrice = infantPrice ?: 0,
            itemNumber = itemNumber ?: 0,
            providerId = providerId ?: "",
            flightNumber = flightNumber ?: "",
            classType = classType ?: "",
            specialServices = specialServices ?: false,
            baggage = baggage ?: 0
        )
    }
}
