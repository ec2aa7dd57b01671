/*
 * Bundles a poi's id, name, slug and content with its nullable city and non-null gallery, both
 * typed from PoiDetailsEntity.
 */
package com.dalrorix.app.business.plus.shareexperience.detail.domain.model

import androidx.annotation.Keep

import com.dalrorix.app.business.plus.poidetails.data.entity.PoiDetailsEntity

@Keep
data class AddReviewPoiDetails(
    val city: PoiDetailsEntity.City?,
    val content: String,
    val id: String,
    val name: String,
    val slug: String,
    val gallery : List<PoiDetailsEntity.Gallery>
)
