/*
 * Wraps one ActionCardEntity in an item field that, unlike the card's own fields, is non-null.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class ActionCardResultEntity(
    val item: ActionCardEntity
)
