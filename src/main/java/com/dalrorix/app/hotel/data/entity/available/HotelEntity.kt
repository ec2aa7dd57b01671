/*
 * Models one hotel in an availability result as Gson reads it from JSON, with each key bound
 * explicitly through @SerializedName. Every field is nullable, so a key missing from the payload
 * leaves that property null instead of failing the parse. Country, name, location, accommodation
 * and badges are parsed into their own entity types.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelEntity(
    @SerializedName("accommodation")
    val accommodation: HotelAccommodationEntity?,
    @SerializedName("area")
    val area: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("country")
    val country: HotelCountryEntity?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("facilities")
    val facilities: List<Int>?,
    @SerializedName("facilitiesNames")
    val facilitiesNames: List<String>?,
    @SerializedName("images")
    val images: List<String>?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("maxScore")
    val maxScore: Int?,
    @SerializedName("mealPlan")
    val mealPlan: String?,
    @SerializedName("oldPrice")
    val oldPrice: Long?,
    @SerializedName("minPrice")
    val minPrice: Long?,
    @SerializedName("minPriceProviderName")
    val minPriceProviderName: String?,
    @SerializedName("score")
    val score: Float?,
    @SerializedName("special")
    val special: Boolean?,
    @SerializedName("specialOffer")
    val specialOffer: Boolean?,
    @SerializedName("star")
    val star: Float?,
    @SerializedName("usable")
    val usable: Boolean?,
    @SerializedName("name")
    val name: HotelNameEntity?,
    @SerializedName("location")
    val location: HotelLocationEntity?,
    @SerializedName("badges")
    val badges: List<HotelBadgeEntity>?
)
