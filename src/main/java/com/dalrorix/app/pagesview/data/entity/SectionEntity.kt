/*
 * Holds one section's nullable timestamp and an untyped item list, so each element must be cast
 * before use.
 */
package com.dalrorix.app.pagesview.data.entity

import androidx.annotation.Keep

@Keep
data class SectionEntity(
    var updatedAt: Long?,
    var items: List<Any>?
)
