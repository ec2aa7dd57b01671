/*
 * Carries one basket id, which defaults to null, so BasketId() with no arguments is valid.
 */
package com.dalrorix.app.order.data.basket.entity.response

import androidx.annotation.Keep

@Keep
data class BasketId(
    val basketId: String? = null,
)
