/*
 * Holds one service property with a string id, a name, a numeric category, an icon address and a
 * priority value.
 */
package com.dalrorix.app.train.pdp.data.entity

import androidx.annotation.Keep

@Keep
data class TrainServicesPropertiesEntity(
    val id: String,
    val name: String,
    val category: Int,
    val iconAddress: String,
    val priority: Int
)
