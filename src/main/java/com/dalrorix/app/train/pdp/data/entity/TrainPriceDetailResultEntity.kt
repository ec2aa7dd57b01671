/*
 * Middle layer of the price detail response, holding the depart breakdown.
 */
package com.dalrorix.app.train.pdp.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.BaseTrainFoodApiResponse

@Keep
data class TrainPriceDetailResultEntity(
    @SerializedName("departPriceDetail")
    val detail: TrainPriceDetailEntity?,
) : BaseTrainFoodApiResponse()
