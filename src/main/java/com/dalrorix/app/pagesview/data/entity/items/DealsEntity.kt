/*
 * Holds one deal's fields, all nullable, including an optional badge and nested detail.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class DealsEntity(
    val imageURL: String?,
    val action: String?,
    val title: String?,
    val subtitle: String?,
    val badge: BadgeEntity?,
    val detail: DetailEntity?
)
