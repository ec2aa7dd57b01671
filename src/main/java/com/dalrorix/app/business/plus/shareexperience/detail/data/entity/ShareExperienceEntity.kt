/*
 * Holds a response's status code, created flag and nullable id, on top of IndraApiRoot.
 */
package com.dalrorix.app.business.plus.shareexperience.detail.data.entity

import androidx.annotation.Keep

import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
class ShareExperienceEntity(
    val status : Int,
    val created : Boolean,
    val id : String?,
):IndraApiRoot()
