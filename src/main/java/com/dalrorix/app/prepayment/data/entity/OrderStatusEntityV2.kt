/*
 * Has the same wrapper shape as OrderStatusEntity, but with a ResultV2 payload.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class OrderStatusEntityV2(
    val result: ResultV2
) : IndraApiRoot()
