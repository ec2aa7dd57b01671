/*
 * Pairs a nullable id and banner header with a nullable ArrayList of banner items.
 */
package com.dalrorix.app.pagesview.data.entity.items.collectionEntity

import androidx.annotation.Keep

@Keep
data class BannerCollectionEntity(
    val id: Int?,
    val header: HeaderBannerCollectionEntity?,
    val items: ArrayList<BannerItemEntity>?,
)
