package com.dalrorix.app.business.plus.citypois.data.entity.category

import com.google.gson.annotations.SerializedName as a_2

import androidx.annotation.Keep

/**
 * Only png_url reaches CategoryItemModel, through ItemEntity.toItemModel.
 */
@Keep
data class IconEntity(
    val svg: String,
    @a_2("png_url")
    val png_url: String
)
