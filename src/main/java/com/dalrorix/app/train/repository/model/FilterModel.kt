/*
 * Gson data holders carrying optional departing and returning leg values for domestic train
 * filtering.
 */
package com.dalrorix.app.train.repository.model

import com.dalrorix.app.train.model.FilterParamsDomesticTrainModel
import com.google.gson.annotations.SerializedName

data class FilterModel(
    @SerializedName("departing")
    val departing: FilterParamsDomesticTrainModel?,
    @SerializedName("returning")
    val returning: FilterParamsDomesticTrainModel?
)
