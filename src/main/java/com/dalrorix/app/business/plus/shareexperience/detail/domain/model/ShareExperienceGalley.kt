/*
 * One gallery image entry; is_cover alone is var and can be reassigned.
 */
package com.dalrorix.app.business.plus.shareexperience.detail.domain.model

import androidx.annotation.Keep

@Keep
data class ShareExperienceGalley(
    var is_cover: Boolean,
    val large_url: String,
    val visible: Boolean
)
