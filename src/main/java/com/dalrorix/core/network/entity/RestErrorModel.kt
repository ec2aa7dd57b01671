/*
 * Kept data model pairing an integer error code with an optional message.
 */
package com.dalrorix.core.network.entity

import androidx.annotation.Keep

@Keep
data class RestErrorModel(
    val errorCode: Int,
    val message: String?
)
