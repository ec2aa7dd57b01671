/*
 * Immutable model pairing a header title with its subtitle text.
 */
package com.dalrorix.app.pagesview.domain.model.items.collectionModel

import androidx.annotation.Keep

@Keep
data class HeaderCardCollectionModel(
    val title: String,
    val subtitle: String
)
