/*
 * Category item icon; only png_url is passed on when ItemEntity builds its model.
 */
package com.dalrorix.app.business.plus.citypois.data.entity.category

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class IconEntity(
    val svg: String,
    @SerializedName("png_url")
    val png_url: String
)
