/*
 * Plain data holder for one hotel; every field, even score and star, is a String, and Keep
 * protects it from shrinking.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import androidx.annotation.Keep

@Keep
data class TourPdpHotelItemModel(
    val category: String,
    val categoryId: String,
    val chain: String,
    val city: String,
    val highlight: String,
    val id: String,
    val imageURL: String,
    val location: String,
    val name: String,
    val score: String,
    val star: String,
    val absoluteDetailURL : String
)
