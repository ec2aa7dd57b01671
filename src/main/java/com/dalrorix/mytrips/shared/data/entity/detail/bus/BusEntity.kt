/*
 * Holds one bus trip as parsed from JSON by Gson, with each property bound to a JSON key through
 * its @SerializedName string. Every property is nullable, so a key missing from the payload leaves
 * that property null rather than failing the parse. A Kotlin property can be renamed freely, but
 * editing an annotation string changes which JSON key fills it.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.bus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.mytrips.shared.domain.model.detail.bus.BusModel

@Keep
data class BusEntity(
    @SerializedName("availableSeats")
    val availableSeats: Int?,
    @SerializedName("beforeDiscountPrice")
    val beforeDiscountPrice: Int?,
    @SerializedName("beforeSpecialOfferPrice")
    val beforeSpecialOfferPrice: Int?,
    @SerializedName("busType")
    val busType: String?,
    @SerializedName("companyCode")
    val companyCode: String?,
    @SerializedName("companyName")
    val companyName: String?,
    @SerializedName("companyToken")
    val companyToken: String?,
    @SerializedName("departureDate")
    val departureDate: String?,
    @SerializedName("departureDateTime")
    val departureDateTime: String?,
    @SerializedName("departureTime")
    val departureTime: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("destinationCityCode")
    val destinationCityCode: String?,
    @SerializedName("destinationCityName")
    val destinationCityName: String?,
    @SerializedName("destinationTerminal")
    val destinationTerminal: String?,
    @SerializedName("distance")
    val distance: Int?,
    @SerializedName("droppingPoints")
    val droppingPoints: List<String?>?,
    @SerializedName("hasSpecialOffer")
    val hasSpecialOffer: Boolean?,
    @SerializedName("isRefundable")
    val isRefundable: Boolean?,
    @SerializedName("orginCityName")
    val orginCityName: String?,
    @SerializedName("orginTerminal")
    val orginTerminal: String?,
    @SerializedName("originCityCode")
    val originCityCode: String?,
    @SerializedName("price")
    val price: Int?,
    @SerializedName("proposalId")
    val proposalId: String?,
    @SerializedName("supplier")
    val supplier: String?,
    @SerializedName("uniqueServiceToken")
    val uniqueServiceToken: String?
) {
    fun toModel() = BusModel()
}
