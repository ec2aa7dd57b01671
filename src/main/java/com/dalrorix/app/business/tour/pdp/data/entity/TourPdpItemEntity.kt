/*
 * Maps one tour entry, with its hotels and sale options, into a TourPdpItemModel by handing each
 * nested item to its own toModel.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpItemModel

@Keep
data class TourPdpItemEntity(
    val key: String?,
    val competingProviders: String?,
    val saleOptionsCount: String?,
    val hotels: List<TourPdpHotelItemEntity>?,
    val saleOptions: List<TourPdpSaleOptionsItemEntity>?,
) {
    /**
     * Null strings become empty strings and null lists become empty lists; saleOptionsCount stays
     * text and is not checked against the size of saleOptions.
     */
    fun toModel(): TourPdpItemModel = TourPdpItemModel(
        key = key ?: "",
        competingProviders = competingProviders ?: "",
        saleOptionsCount = saleOptionsCount ?: "",
        hotels = hotels?.map { it.toModel() } ?: emptyList(),
        saleOptions = saleOptions?.map { it.toModel() } ?: emptyList()
    )
}
