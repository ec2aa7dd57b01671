/*
 * Holds a nullable UspItemEntity list; null differs from an empty list.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class UspEntity(
    val items: List<UspItemEntity>?
)
