/*
 * Groups banner items under a required header, identified by an integer id.
 */
package com.dalrorix.app.pagesview.domain.model.items.collectionModel

import androidx.annotation.Keep

@Keep
data class BannerCollectionModel(
    val id: Int,
    val header: HeaderBannerCollectionModel,
    val items: List<BannerItemModel>
)
