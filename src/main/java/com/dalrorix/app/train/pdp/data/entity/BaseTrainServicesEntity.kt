/*
 * Response wrapper whose nullable result holds train services, on top of the fields inherited from
 * BaseTrainFoodApiResponse.
 */
package com.dalrorix.app.train.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.BaseTrainFoodApiResponse

@Keep
data class BaseTrainServicesEntity(
    val result: TrainServicesEntity?,
) : BaseTrainFoodApiResponse()
