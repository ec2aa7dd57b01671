/*
 * Nullable title and subtitle for a grid collection's header.
 */
package com.dalrorix.app.pagesview.data.entity.items.collectionEntity

import androidx.annotation.Keep

@Keep
data class HeaderGridCollectionEntity(
    val title: String?,
    val subtitle: String?,
)
