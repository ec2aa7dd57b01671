/*
 * Holds one international flight item with nullable fields and a nested list of flight detail
 * entities, and converts the whole tree into a non-null domain item. Each detail entity maps
 * itself first, then the item's own fields get defaults.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.app.invoice.domain.model.order.OrderInternationalFlightItem

/**
 * The JSON key "class" is a Kotlin keyword, so the field-targeted annotation lets Gson bind it to
 * classType.
 */
@Keep
data class OrderInternationalFlightItemEntity(
    val airlineCode: String?,
    val airline: Any?,
    val origin: String?,
    val originName: String?,
    val originCityName: String?,
    val destination: String?,
    val destinationName: String?,
    val destinationCityName: String?,
    val departureDateTime: String?,
    val adultPrice: Any?,
    val childPrice: Any?,
    val infantPrice: Any?,
    val itemNumber: Any?,
    val providerId: Any?,
    @field:SerializedName("class")
    val classType: String?,
    val specialServices: Boolean?,
    val durationMin: Int?,
    val baggage: String?,
    val flightDetails: List<OrderInternationalFlightFlightDetailEntity>?
){
    // Maps to the domain model, replacing missing values with defaults.
    fun toModel(): OrderInternationalFlightItem{
        // A null list becomes an empty list rather than null, and the mapped details keep their
        // original order.
        val flightDetailsModel = flightDetails?.map { it.toModel() } ?: emptyList()
        // The Any? fields fall back to an empty String, so the model gets either the original
        // value or "". A missing durationMin becomes 0 and a missing specialServices becomes
        // false, which look the same as real values.
        return OrderInternationalFlightItem(
            airlineCode = airlineCode.orEmpty(),
            airline = airline ?: "",
            origin = origin.orEmpty(),
            originName = originName.orEmpty(),
            originCityName = originCityName.orEmpty(),
            destination = destination.orEmpty(),
            destinationName = destinationName.orEmpty(),
            destinationCityName = destinationCityName.orEmpty(),
            departureDateTime = departureDateTime.orEmpty(),
            adultPrice = adultPrice ?: "",
            childPrice = childPrice ?: "",
            infantPrice = infantPrice ?: "",
            itemNumber = itemNumber ?: "",
            providerId = providerId ?: "",
            classType = classType.orEmpty(),
            specialServices = specialServices ?: false,
            durationMin = durationMin ?: 0,
            baggage = baggage.orEmpty(),
            flightDetails = flightDetailsModel
        )
    }
}
