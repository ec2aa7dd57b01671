/*
 * Bundles a nullable id, grid header and read-only list of grid items.
 */
package com.dalrorix.app.pagesview.data.entity.items.collectionEntity

import androidx.annotation.Keep

@Keep
data class GridCollectionEntity(
    val id: Int?,
    val header: HeaderGridCollectionEntity?,
    val items: List<GridItemEntity>?
)
