/*
 * One banner's title, image URL and action, each a nullable string.
 */
package com.dalrorix.app.pagesview.data.entity.items.collectionEntity

import androidx.annotation.Keep

@Keep
data class BannerItemEntity(
    val title: String?,
    val imageURL: String?,
    val action: String?,
)
