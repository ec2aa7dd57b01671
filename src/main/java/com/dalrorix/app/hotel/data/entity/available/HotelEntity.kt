package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

@Keep
data class HotelEntity(
    @JsonName("accommodation")
    val accommodation: HotelAccommodationEntity?,
    @JsonName("area")
    val area: String?,
    @JsonName("id")
    val id: String?,
    @JsonName("country")
    val country: HotelCountryEntity?,
    @JsonName("currency")
    val currency: String?,
    @JsonName("facilities")
    val facilities: List<Int>?,
    @JsonName("facilitiesNames")
    val facilitiesNames: List<String>?,
    @JsonName("images")
    val images: List<String>?,
    @JsonName("image")
    val image: String?,
    @JsonName("link")
    val link: String?,
    @JsonName("maxScore")
    val maxScore: Int?,
    @JsonName("mealPlan")
    val mealPlan: String?,
    @JsonName("oldPrice")
    val oldPrice: Long?,
    @JsonName("minPrice")
    val minPrice: Long?,
    @JsonName("minPriceProviderName")
    val minPriceProviderName: String?,
    @JsonName("score")
    val score: Float?,
    @JsonName("special")
    val special: Boolean?,
    @JsonName("specialOffer")
    val specialOffer: Boolean?,
    @JsonName("star")
    val star: Float?,
    @JsonName("usable")
    val usable: Boolean?,
    @JsonName("name")
    val name: HotelNameEntity?,
    @JsonName("location")
    val location: HotelLocationEntity?,
    @JsonName("badges")
    val badges: List<HotelBadgeEntity>?
)
