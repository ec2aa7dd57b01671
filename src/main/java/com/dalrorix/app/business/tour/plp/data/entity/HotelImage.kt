/*
 * Holds a hotel id and its image URL, either of which may be null.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep

@Keep
data class HotelImage(
    val hotelId: Int?,
    val hotelImageURL: String?
)
