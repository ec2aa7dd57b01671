/*
 * Same four fields as UploadImageEntity and also extends IndraApiRoot; message, original and
 * resized may be null.
 */
package com.dalrorix.app.business.plus.shareexperience.detail.domain.model

import androidx.annotation.Keep

import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class UploadImageResponse(
    val message: String?,
    val original: String?,
    val resized: String?,
    val status: Int
) : IndraApiRoot()
