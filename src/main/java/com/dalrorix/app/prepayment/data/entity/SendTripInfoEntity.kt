/*
 * Response holding a boolean result, added to whatever IndraApiRoot supplies.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class SendTripInfoEntity(
    val result: Boolean
) : IndraApiRoot()
