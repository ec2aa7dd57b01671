/*
 * Bundles a nullable id, card header and read-only list of card items.
 */
package com.dalrorix.app.pagesview.data.entity.items.collectionEntity

import androidx.annotation.Keep

@Keep
data class CardCollectionEntity(
    val id: Int?,
    val header: HeaderCardCollectionEntity?,
    val items: List<CardItemEntity>?
)
