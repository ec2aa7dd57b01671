package com.dalrorix.app.train.pdp.data.entity

import androidx.annotation.Keep
import json.JsonName

/**
 * Kept from shrinking; data is nullable, so callers must handle a missing payload.
 */
@Keep
data class TrainServicesEntity(
    @field:JsonName("Data")
    val data: TrainServicesDataEntity?
)
