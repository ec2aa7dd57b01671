/*
 * Ties imageId to hotelId with nullable Int viewed and report values; none has a default, so every
 * argument must be passed.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelReportImageEntity(
    val imageId: String?,
    val hotelId: String?,
    val viewed: Int?,
    val report: Int?,
)
