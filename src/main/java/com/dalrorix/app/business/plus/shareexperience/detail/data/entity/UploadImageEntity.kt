/*
 * Holds a nullable message, original and resized string plus an Int status, extending
 * IndraApiRoot.
 */
package com.dalrorix.app.business.plus.shareexperience.detail.data.entity

import androidx.annotation.Keep

import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class UploadImageEntity(

    val message: String?,

    val original: String?,

    val resized: String?,

    val status: Int

) : IndraApiRoot()
