/*
 * Nullable title and subtitle for a card collection's header.
 */
package com.dalrorix.app.pagesview.data.entity.items.collectionEntity

import androidx.annotation.Keep

@Keep
data class HeaderCardCollectionEntity(
    val title: String?,
    val subtitle: String?,
)
