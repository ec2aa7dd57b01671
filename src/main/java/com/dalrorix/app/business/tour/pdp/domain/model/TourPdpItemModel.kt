/*
 * Bundles one item's key and String-typed counts with its hotel and sale option lists.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import androidx.annotation.Keep

@Keep
data class TourPdpItemModel(
    val key: String,
    val competingProviders: String,
    val saleOptionsCount: String,
    val hotels: List<TourPdpHotelItemModel>,
    val saleOptions: List<TourPdpSaleOptionsItemModel>
)
