/*
 * Kept wrapper whose error property holds a RestErrorModel or null.
 */
package com.dalrorix.core.network.entity

import androidx.annotation.Keep

@Keep
data class RestErrorResponseModel(
    val error: RestErrorModel?
)
