/*
 * Wraps the order status payload, typed Result, under a result field.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class OrderStatusEntity(val result: Result) : IndraApiRoot()
