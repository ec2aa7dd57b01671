/*
 * Pairs svg and png_url strings; ItemEntity.toItemModel keeps only png_url.
 */
package com.dalrorix.app.business.plus.search.data.entity.category

import androidx.annotation.Keep

@Keep
data class IconEntity(
    val svg: String,
    val png_url: String
)
