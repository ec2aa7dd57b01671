package com.dalrorix.mytrips.shared.data.entity.detail.bus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName
import com.dalrorix.mytrips.shared.domain.model.detail.bus.BusModel

@Keep
data class BusEntity(
    @JsonName("availableSeats")
    val availableSeats: Int?,
    @JsonName("beforeDiscountPrice")
    val beforeDiscountPrice: Int?,
    @JsonName("beforeSpecialOfferPrice")
    val beforeSpecialOfferPrice: Int?,
    @JsonName("busType")
    val busType: String?,
    @JsonName("companyCode")
    val companyCode: String?,
    @JsonName("companyName")
    val companyName: String?,
    @JsonName("companyToken")
    val companyToken: String?,
    @JsonName("departureDate")
    val departureDate: String?,
    @JsonName("departureDateTime")
    val departureDateTime: String?,
    @JsonName("departureTime")
    val departureTime: String?,
    @JsonName("description")
    val description: String?,
    @JsonName("destinationCityCode")
    val destinationCityCode: String?,
    @JsonName("destinationCityName")
    val destinationCityName: String?,
    @JsonName("destinationTerminal")
    val destinationTerminal: String?,
    @JsonName("distance")
    val distance: Int?,
    @JsonName("droppingPoints")
    val droppingPoints: List<String?>?,
    @JsonName("hasSpecialOffer")
    val hasSpecialOffer: Boolean?,
    @JsonName("isRefundable")
    val isRefundable: Boolean?,
    @JsonName("orginCityName")
    val orginCityName: String?,
    @JsonName("orginTerminal")
    val orginTerminal: String?,
    @JsonName("originCityCode")
    val originCityCode: String?,
    @JsonName("price")
    val price: Int?,
    @JsonName("proposalId")
    val proposalId: String?,
    @JsonName("supplier")
    val supplier: String?,
    @JsonName("uniqueServiceToken")
    val uniqueServiceToken: String?
) {
    fun toModel() = BusModel()
}
