/*
 * Holds a badge's title, color and icon as strings; each may be null.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class BadgeEntity(
    val title: String?,
    val color: String?,
    val icon: String?
)
