/*
 * Holds a hotel location as a nullable list of Double coordinates, defaulting to null.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpLocationEntity(
    val coordinates: List<Double>? = null,
)
