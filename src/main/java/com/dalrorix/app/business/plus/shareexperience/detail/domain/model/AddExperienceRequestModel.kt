/*
 * Groups content, title, poi_id, publish_state, an Int rating and a nullable list of
 * ShareExperienceGalley entries.
 */
package com.dalrorix.app.business.plus.shareexperience.detail.domain.model

import androidx.annotation.Keep

@Keep
data class AddExperienceRequestModel(
    val content: String,
    val gallery: List<ShareExperienceGalley>?,
    val poi_id: String,
    val publish_state: String,
    val title: String,
    val rating: Int
)
