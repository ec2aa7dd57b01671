/*
 * Holds one cancellation entry's nullable strings and converts them with toModel into
 * TourDetailsCancellationDetailItemModel, replacing each null with an empty string.
 */
package com.dalrorix.app.business.tour.details.data.entity

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.dalrorix.app.business.tour.details.domain.model.TourDetailsCancellationDetailItemModel

@Keep
data class TourDetailsCancellationDetailItemEntity(
    val title: String? = null,
    val text: String? = null,
    @field:SerializedName("val") val value: String? = null,
    val cancellationDetailItemVal: String? = null,
    val category: String? = null,
    val transportationTypeID: String? = null
){
    fun toModel() = TourDetailsCancellationDetailItemModel(
        title = title ?: "",
        text = text ?: "",
        value = value ?: "",
        cancellationDetailItemVal = cancellationDetailItemVal ?: "",
        category = category ?: "",
        transportationTypeID = transportationTypeID ?: ""
    )
}
