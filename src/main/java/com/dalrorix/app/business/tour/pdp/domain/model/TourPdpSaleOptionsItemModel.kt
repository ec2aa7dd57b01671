/*
 * Holds one sale option for a tour detail page as a read-only value: total and per-person prices
 * in a currency, nested accommodation, transport, buy-box, badge and view lists, and the adults,
 * chWbs, chNbs and infs values kept as strings. Data-class equality, hashing and copy cover every
 * field.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import androidx.annotation.Keep

@Keep
data class TourPdpSaleOptionsItemModel (
    val id : String,
    val key : String,
    val totalPrice : Double,
    val personPrice : Double,
    val currency : String,
    val accommodations : List<TourPdpAccommodationItemModel>,
    val transports : List<TourPdpTransportItemModel>,
    val provider: TourPdpProviderModel,
    val packageID: String,
    val adults: String,
    val chWbs: String,
    val chNbs: String,
    val infs: String,
    val isPriceGuaranteed: Boolean,
    val tpCode : String,
    val ancUnCode : String,
    val rmUnCode : String,
    val hasGift: Boolean,
    val isBoxed:Boolean,
    val buyBoxSaleOptions: List<BuyBoxSaleOptionsItemModel>,
    val badges: List<TourPdpBadgeItemModel>,
    val transportationTypes: List<String>,
    val views: List<TourPdpViewItemModel>,
    val boards: List<String>,
    val index : String,
)
