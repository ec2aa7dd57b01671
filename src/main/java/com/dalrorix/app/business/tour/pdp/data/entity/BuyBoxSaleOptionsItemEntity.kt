/*
 * Holds one tour sale option as a data-layer record and turns it into a domain model with no
 * nulls. Every field is nullable, and toModel replaces each null with an empty string, zero,
 * false, an empty list or a default provider. Nested accommodation, transport and provider
 * entities convert through their own toModel methods, while each badge keeps only its id.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep

import com.dalrorix.app.business.tour.pdp.domain.model.BuyBoxSaleOptionsItemModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpBadgeItemModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpProviderModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpViewItemModel

/**
 * Keep tells code shrinking to leave this class and its members in place.
 */
@Keep
data class BuyBoxSaleOptionsItemEntity(
    val id: String?,
    val key: String?,
    val totalPrice: Double?,
    val personPrice: Double?,
    val currency: String?,
    val accommodations: List<TourPdpAccommodationItemEntity>?,
    val transports: List<TourPdpTransportItemEntity>?,
    val provider: TourPdpProviderEntity?,
    val packageID: String?,
    val adults: String?,
    val chWbs: String?,
    val chNbs: String?,
    val infs: String?,
    val isPriceGuaranteed: Boolean?,
    val tpCode: String?,
    val ancUnCode: String?,
    val rmUnCode: String?,
    val hasGift: Boolean?,
    val isBoxed: Boolean?,
    val badges: List<TourPdpBadgesEntity>?,
    val transportationTypes: List<String>?,
    val views: List<Any>?,
    val boards: List<String>?,
    val index: String?
) {
    /**
     * Example: a record with a null totalPrice and currency "EUR" gives totalPrice 0.0 and
     * currency "EUR". A null provider gives a provider model of empty strings, zero floats, false
     * and an empty list.
     */
    fun toModel(): BuyBoxSaleOptionsItemModel {
        return BuyBoxSaleOptionsItemModel(
            id = id ?: "",
            key = key ?: "",
            totalPrice = totalPrice ?: 0.0,
            personPrice = personPrice ?: 0.0,
            currency = currency ?: "",
            accommodations = accommodations?.map { it.toModel() } ?: emptyList(),
            transports = transports?.map { it.toModel() } ?: emptyList(),
            provider = provider?.toModel() ?: TourPdpProviderModel("", "", "", 0f, 0f, "", false, emptyList()),
            packageID = packageID ?: "",
            adults = adults ?: "",
            chWbs = chWbs  ?: "",
            chNbs = chNbs  ?: "",
            infs = infs  ?: "",
            isPriceGuaranteed = isPriceGuaranteed ?: false,
            tpCode = tpCode ?: "",
            ancUnCode = ancUnCode ?: "",
            rmUnCode = rmUnCode ?: "",
            hasGift = hasGift ?: false,
            isBoxed = isBoxed ?: false,
            badges = badges?.map { TourPdpBadgeItemModel(it.id ?: "") } ?: emptyList(),
            transportationTypes = transportationTypes ?: emptyList(),
            views = views?.map { TourPdpViewItemModel("") } ?: emptyList(),
            boards = boards ?: emptyList(),
            index = index ?: ""
        )
    }

}
