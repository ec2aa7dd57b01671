/*
 * Carries one service's details: text, image base address and thumbnail prefix, star rating,
 * capacity, wagon info, and image and property lists that may be null; @Keep stops shrinking from
 * stripping it.
 */
package com.dalrorix.app.train.pdp.data.entity

import androidx.annotation.Keep

@Keep
data class TrainServicesInfoEntity(
    val id: String,
    val name: String,
    val description: String,
    val baseImageAddress: String,
    val thumbnailPrefix: String,
    val star: Int,
    val compartmentCapacity: Int,
    val isCompartment: Boolean,
    val wagonName: String,
    val wagonType: Int,
    val images: List<TrainServicesImageEntity>?,
    val properties: List<TrainServicesPropertiesEntity>?
)
