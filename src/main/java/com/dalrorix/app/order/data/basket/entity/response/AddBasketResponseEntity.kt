/*
 * Response to adding a basket: result holds a BasketId or null, on an IndraApiRoot base.
 */
package com.dalrorix.app.order.data.basket.entity.response

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class AddBasketResponseEntity(
    val result: BasketId?,
) : IndraApiRoot()
