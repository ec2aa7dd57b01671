/*
 * Groups grid items under an integer id with an optional, nullable header.
 */
package com.dalrorix.app.pagesview.domain.model.items.collectionModel

import androidx.annotation.Keep

@Keep
data class GridCollectionModel(
    val id: Int,
    val header: HeaderGridCollectionModel?,
    val items: List<GridItemModel>
)
