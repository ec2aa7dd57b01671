/*
 * Groups card items under an id; the header is nullable, unlike the banner header.
 */
package com.dalrorix.app.pagesview.domain.model.items.collectionModel

import androidx.annotation.Keep

@Keep
data class CardCollectionModel(
    val id: Int,
    val header: HeaderCardCollectionModel?,
    val items: List<CardItemModel>
)
