package com.dalrorix.app.train.plp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.helper.restapi.trainservice.available.data.TrainAvailableDeparting
import com.dalrorix.app.helper.retrofit.response.BaseTrainFoodApiResponse

/** The trains a search found so far: each leg's offers, and whether the search is done. */
@Keep
data class TrainAvailableResponseEntity(val result: TrainAvailableResultEntity?) : BaseTrainFoodApiResponse()

@Keep
data class TrainAvailableResultEntity(
    val isCompleted: Boolean,
    val departing: List<TrainAvailableDeparting>?,
    val returning: List<TrainAvailableDeparting>?,
)
