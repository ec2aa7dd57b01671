/*
 * Describes one banner by its title, image URL and action string.
 */
package com.dalrorix.app.pagesview.domain.model.items.collectionModel

import androidx.annotation.Keep

@Keep
data class BannerItemModel(
    val title: String,
    val imageURL: String,
    val action: String
)
