/*
 * Wraps the response body: Gson maps the JSON key "Data" to a nullable field, so callers must
 * handle its absence.
 */
package com.dalrorix.app.train.pdp.data.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName;

@Keep
data class TrainServicesEntity(
    @field:SerializedName("Data")
    val data: TrainServicesDataEntity?
)
