/*
 * Services payload pairing nullable info with a nullable list of optional services.
 */
package com.dalrorix.app.train.pdp.data.entity

import androidx.annotation.Keep

@Keep
data class TrainServicesDataEntity(
    val info: TrainServicesInfoEntity?,
    val optionalServices: List<TrainOptionalServicesEntity>?
)
