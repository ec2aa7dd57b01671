/*
 * Status, created flag and nullable id, without extending IndraApiRoot.
 */
package com.dalrorix.app.business.plus.shareexperience.detail.domain.model

import androidx.annotation.Keep

@Keep
data class ShareExperienceModel(
    val status: Int,
    val created: Boolean,
    val id: String?
)
