package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** One sale option of a package's buy box, as BuyBoxSaleOptionsItemEntity maps it. */
@Keep
@Parcelize
data class BuyBoxSaleOptionsItemModel(
    val id: String,
    val key: String,
    val totalPrice: Double,
    val personPrice: Double,
    val currency: String,
    val accommodations: List<TourPdpAccommodationItemModel>,
    val transports: List<TourPdpTransportItemModel>,
    val provider: TourPdpProviderModel,
    val packageID: String,
    val adults: String,
    val chWbs: String,
    val chNbs: String,
    val infs: String,
    val isPriceGuaranteed: Boolean,
    val tpCode: String,
    val ancUnCode: String,
    val rmUnCode: String,
    val hasGift: Boolean,
    val isBoxed: Boolean,
    val badges: List<TourPdpBadgeItemModel>,
    val transportationTypes: List<String>,
    val views: List<TourPdpViewItemModel>,
    val boards: List<String>,
    val index: String
) : Parcelable
