/*
 * One card's texts, image URL and action; all three price fields are nullable strings, not
 * numbers.
 */
package com.dalrorix.app.pagesview.data.entity.items.collectionEntity

import androidx.annotation.Keep

@Keep
data class CardItemEntity(
    val action: String?,
    val imageURL: String?,
    val price: String?,
    val priceLabel: String?,
    val priceWithDiscount: String?,
    val subtitle: String?,
    val title: String?
)
