/*
 * Carries an order confirmation's outcome as a single non-null Boolean result.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class OrderConfirmEntity(
    val result: Boolean
) : IndraApiRoot()
