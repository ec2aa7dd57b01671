/*
 * Holds nullable key, value and operator strings; no evaluation happens here.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class ShowConditionEntity(
    val key: String?,
    val value: String?,
    val operator: String?
)
