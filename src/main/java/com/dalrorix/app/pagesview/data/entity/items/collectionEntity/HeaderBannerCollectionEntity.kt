/*
 * Nullable title and subtitle for a banner collection's header.
 */
package com.dalrorix.app.pagesview.data.entity.items.collectionEntity

import androidx.annotation.Keep

@Keep
data class HeaderBannerCollectionEntity(
    val title: String?,
    val subtitle: String?,
)
