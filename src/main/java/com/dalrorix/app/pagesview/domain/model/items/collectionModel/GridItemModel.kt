/*
 * Describes one grid tile; unlike CardItemModel it has no subtitle or discounted price.
 */
package com.dalrorix.app.pagesview.domain.model.items.collectionModel

import androidx.annotation.Keep

@Keep
data class GridItemModel(
    val action: String,
    val imageURL: String,
    val price: String,
    val priceLabel: String,
    val title: String
)
