/*
 * One grid cell's title, image URL, action, price and price label, all nullable strings.
 */
package com.dalrorix.app.pagesview.data.entity.items.collectionEntity

import androidx.annotation.Keep

@Keep
data class GridItemEntity(
    val action: String?,
    val imageURL: String?,
    val price: String?,
    val priceLabel: String?,
    val title: String?
)
