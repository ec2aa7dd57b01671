/*
 * Wraps a train order response, with its nullable result, on top of IndraApiRoot.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class OrderTrainResponseEntity(
    val result: OrderTrainResultEntity?
) : IndraApiRoot()
