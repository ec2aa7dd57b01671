/*
 * Holds optional cancellation policy texts and a deadline string, each defaulting to null.
 */
package com.dalrorix.app.hotel.domain.model

import androidx.annotation.Keep

@Keep
data class HotelCancelGeneralResultModel(
    val policies: List<String>? = null,
    val deadline: String? = null
)
