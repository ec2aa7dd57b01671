/*
 * Kept data model pairing an integer status with a non-null message.
 */
package com.dalrorix.core.network.entity

import androidx.annotation.Keep

@Keep
data class RestErrorResponse(
    val status: Int,
    val message: String
)
