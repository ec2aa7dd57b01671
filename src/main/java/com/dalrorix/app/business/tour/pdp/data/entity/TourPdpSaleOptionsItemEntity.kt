/*
 * Turns one sale option record, whose fields may all be null, into a TourPdpSaleOptionsItemModel.
 * Nested accommodations, transports, provider and buy-box options go through their own toModel
 * calls, while badges and views are rebuilt inline.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpBadgeItemModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpProviderModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpSaleOptionsItemModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpViewItemModel

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class TourPdpSaleOptionsItemEntity(
	val id:String?,
	val key:String?,
	val totalPrice:Double?,
	val personPrice:Double?,
	val currency:String?,
	val accommodations:List<TourPdpAccommodationItemEntity>?,
	val transports:List<TourPdpTransportItemEntity>?,
	val provider:TourPdpProviderEntity?,
	val packageID:String?,
	val adults:String?,
	val chWbs:String?,
	val chNbs:String?,
	val infs:String?,
	val isPriceGuaranteed:Boolean?,
	val tpCode:String?,
	val ancUnCode:String?,
	val rmUnCode:String?,
	val hasGift:Boolean?,
	val isBoxed:Boolean?,
	val buyboxSaleOptions:List<BuyBoxSaleOptionsItemEntity>?,
	val badges:List<TourPdpBadgesEntity>?,
	val transportationTypes:List<String>?,
	val views:List<Any>?,
	val boards:List<String>?,
	val index: String?,
) {
	/**
	 * Each null field becomes a default. For example, a null totalPrice gives 0.0, a null isBoxed
	 * gives false and a null transports list gives an empty list.
	 */
	fun toModel() =
		TourPdpSaleOptionsItemModel(
			id = id ?: "",
			key = key ?: "",
			totalPrice = totalPrice ?: 0.0,
			personPrice = personPrice ?: 0.0,
			currency = currency ?: "",
			accommodations = accommodations?.map {
				it.toModel()
			} ?: emptyList(),
			transports = transports?.map {
				it.toModel()
			} ?: emptyList(),
			provider = provider?.toModel() ?: TourPdpProviderModel(
				"",
				"",
				"",
				0f,
				0f,
				"",
				false,
				emptyList()
			),
			packageID = packageID ?: "",
			adults = adults ?: "",
			chWbs = chWbs ?: "",
			chNbs = chNbs ?: "",
			infs = infs ?: "",
			isPriceGuaranteed = isPriceGuaranteed ?: false,
			tpCode = tpCode ?: "",
			ancUnCode = ancUnCode ?: "",
			rmUnCode = rmUnCode ?: "",
			hasGift = hasGift ?: false,
			isBoxed = isBoxed ?: false,
			buyBoxSaleOptions = buyboxSaleOptions?.map {
				it.toModel()
			} ?: emptyList(),
			badges = badges?.map {
				// Only each badge's id is copied, and a null id becomes blank.
				TourPdpBadgeItemModel(id = it.id ?: "")
			} ?: emptyList(),
			transportationTypes = transportationTypes ?: emptyList(),
			views = views?.map {
				// Every view entry becomes an item with empty text, so only the number of entries
				// carries over.
				TourPdpViewItemModel(text = "")
			} ?: emptyList(),
			boards = boards ?: emptyList(),
			index = index ?: ""
		)
}
