/*
 * Holds one image entry with a numeric id, a name and an address string.
 */
package com.dalrorix.app.train.pdp.data.entity

import androidx.annotation.Keep

@Keep
data class TrainServicesImageEntity(
    val id: Int,
    val name: String,
    val imageAddress: String
)
