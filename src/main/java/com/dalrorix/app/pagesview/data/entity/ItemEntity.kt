/*
 * Holds one item's nullable type string, so callers must handle null.
 */
package com.dalrorix.app.pagesview.data.entity

import androidx.annotation.Keep

@Keep
data class ItemEntity(
    var type: String?
)
