/*
 * Outer price detail response; result is nullable, so callers must handle a missing body before
 * reading the depart detail.
 */
package com.dalrorix.app.train.pdp.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.BaseTrainFoodApiResponse

@Keep
data class TrainPriceDetailResponseEntity(
    @SerializedName("result")
    val result: TrainPriceDetailResultEntity?,
) : BaseTrainFoodApiResponse()
