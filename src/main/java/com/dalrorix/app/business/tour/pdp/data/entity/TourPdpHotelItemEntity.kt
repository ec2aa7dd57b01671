/*
 * Holds one hotel's fields, each a nullable string, and turns them into a TourPdpHotelItemModel
 * whose fields are never null.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpHotelItemModel

@Keep
data class TourPdpHotelItemEntity(
    val category: String?,
    val categoryId: String?,
    val chain: String?,
    val city: String?,
    val highlight: String?,
    val id: String?,
    val imageURL: String?,
    val location: String?,
    val name: String?,
    val score: String?,
    val star: String?,
    val absoluteDetailURL: String?,
) {
    /**
     * Each null field becomes an empty string and other values pass through unchanged, so a
     * missing score and an empty score look the same in the model, and score and star stay text.
     */
    fun toModel(): TourPdpHotelItemModel = TourPdpHotelItemModel(
        category = category ?: "",
        categoryId = categoryId ?: "",
        chain = chain ?: "",
        city = city ?: "",
        highlight = highlight ?: "",
        id = id ?: "",
        imageURL = imageURL ?: "",
        location = location ?: "",
        name = name ?: "",
        score = score ?: "",
        star = star ?: "",
        absoluteDetailURL = absoluteDetailURL ?: ""
    )
}
