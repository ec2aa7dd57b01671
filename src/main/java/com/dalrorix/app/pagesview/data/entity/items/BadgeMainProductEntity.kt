/*
 * Holds a badge's text and color strings, both nullable; unlike BadgeEntity it has no icon.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class BadgeMainProductEntity(
    val text: String?,
    val color: String?
)
