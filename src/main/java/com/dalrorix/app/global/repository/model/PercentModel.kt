/*
 * Percent value with a selection flag, defaulting to zero and false.
 */
package com.dalrorix.app.global.repository.model

import androidx.annotation.Keep

@Keep
data class PercentModel(
    var percent: Int = 0,
    var isSelected: Boolean = false
)
