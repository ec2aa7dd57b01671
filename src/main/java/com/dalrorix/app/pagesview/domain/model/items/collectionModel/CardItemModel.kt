/*
 * Holds one card's titles, image URL, action and three price fields, all kept as strings.
 */
package com.dalrorix.app.pagesview.domain.model.items.collectionModel

import androidx.annotation.Keep

@Keep
data class CardItemModel(
    val action: String,
    val imageURL: String,
    val price: String,
    val priceLabel: String,
    val priceWithDiscount: String,
    val subtitle: String,
    val title: String
)
