/*
 * Wraps an optional tour order result in the shared IndraApiRoot response type.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class OrderTourResponseEntity(
    val result: OrderTourResultResponseEntity?
) : IndraApiRoot()
