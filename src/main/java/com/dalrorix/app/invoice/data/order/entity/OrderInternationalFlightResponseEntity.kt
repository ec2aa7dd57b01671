/*
 * Top-level order response: a nullable result carried on the IndraApiRoot base type.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class OrderInternationalFlightResponseEntity(
    val result: OrderInternationalFlightResultEntity?
) : IndraApiRoot()
