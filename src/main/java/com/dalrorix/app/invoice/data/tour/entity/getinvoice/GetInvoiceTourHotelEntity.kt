/*
 * Holds a tour invoice's hotel stay: location, star rating, image, stay dates and rooms.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep

/**
 * Only rooms is a var, so it alone can be replaced after construction.
 */
@Keep
data class GetInvoiceTourHotelEntity(
    val country: String?,
    val city: String?,
    val hotel: String?,
    val star: Float?,
    val imageUrl: String?,
    val checkin: String?,
    val checkout: String?,
    var rooms: List<GetInvoiceTourRoomEntity>?
)
