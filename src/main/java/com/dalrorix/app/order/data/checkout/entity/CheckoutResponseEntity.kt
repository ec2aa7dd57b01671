/*
 * Checkout reply whose nullable result holds the order id, extending IndraApiRoot.
 */
package com.dalrorix.app.order.data.checkout.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class CheckoutResponseEntity(
    val result: OrderIdEntity?
) : IndraApiRoot()
