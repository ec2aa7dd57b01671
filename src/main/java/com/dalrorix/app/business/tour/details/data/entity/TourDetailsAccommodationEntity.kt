/*
 * Holds one room's nullable string fields and converts them with toModel into a
 * TourDetailsAccommodationModel in which every null becomes an empty string.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep

import com.dalrorix.app.business.tour.details.domain.model.TourDetailsAccommodationModel

@Keep
data class TourDetailsAccommodationEntity(
    val roomNo: String? = null,
    val adults: String? = null,
    val chWbs: String? = null,
    val chNbs: String? = null,
    val infs: String? = null,
    val totalPrice: String? = null,
    val checkin: String? = null,
    val checkout: String? = null
){
    /**
     * Counts and price stay as text without parsing, so a missing totalPrice and an empty one both
     * reach the model as "".
     */
    fun toModel() = TourDetailsAccommodationModel(
        roomNo = roomNo ?: "",
        adults = adults ?: "",
        chWbs = chWbs ?: "",
        chNbs = chNbs ?: "",
        infs = infs ?: "",
        totalPrice = totalPrice ?: "",
        checkin = checkin ?: "",
        checkout = checkout ?: ""
    )
}
