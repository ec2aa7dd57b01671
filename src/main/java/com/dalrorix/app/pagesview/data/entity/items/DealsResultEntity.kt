/*
 * Wraps one DealsEntity in item, which itself is declared non-null.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class DealsResultEntity(
    val item: DealsEntity
)
