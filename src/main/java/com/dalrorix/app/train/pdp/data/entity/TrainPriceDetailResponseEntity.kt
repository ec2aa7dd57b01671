package com.dalrorix.app.train.pdp.data.entity

import serialization.JsonName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.BaseTrainFoodApiResponse

/**
 * result is nullable, so callers must handle a response with no price details.
 */
@Keep
data class TrainPriceDetailResponseEntity(
    @JsonName("result")
    val result: TrainPriceDetailResultEntity?,
) : BaseTrainFoodApiResponse()
