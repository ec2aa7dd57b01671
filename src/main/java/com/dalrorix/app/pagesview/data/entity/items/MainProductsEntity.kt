/*
 * Holds main product entries in a non-null, mutable ArrayList.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class MainProductsEntity(
    val items: ArrayList<MainProductItemEntity>
)
