/*
 * Carries nullable hotel-stay fields and turns them into a TourDetailsRoomModel, in which every
 * field is non-null.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsRoomModel

@Keep
data class TourDetailsRoomEntity(
    val hotel: String? = null,
    val chain: String? = null,
    val star: String? = null,
    val score: Float? = null,
    val city: String? = null,
    val nights: Int? = null,
    val checkin: String? = null,
    val imageURL: String? = null,
    val checkout: String? = null,
    val roomDetails: List<TourDetailRoomDetailEntity>? = null
) {
    /**
     * Fills each missing value with a default: strings become empty, score 0.0f, nights 0, and a
     * null roomDetails becomes an empty list. Room details that are present are converted one by
     * one by their own toModel.
     */
    fun toModel(): TourDetailsRoomModel {
        return TourDetailsRoomModel(
            hotel = hotel.orEmpty(),
            chain = chain.orEmpty(),
            star = star.orEmpty(),
            score = score ?: 0.0f,
            imageURL = imageURL.orEmpty(),
            city = city.orEmpty(),
            nights = nights ?: 0,
            checkin = checkin.orEmpty(),
            checkout = checkout.orEmpty(),
            roomDetails = roomDetails?.map { it.toModel() } ?: emptyList()
        )
    }
}
