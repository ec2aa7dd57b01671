/*
 * Groups a key, a value and an operator string as one immutable condition.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class ShowConditionModel(
    val key: String,
    val value: String,
    val operator: String
)
