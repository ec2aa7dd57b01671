/*
 * Carries the summary of a hotel availability result as Gson maps it from JSON: integer expire and
 * result numbers, five string-keyed maps of float values, the facility and accommodation lists,
 * and the minimum and maximum prices.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.internationalhotel.Facility
import com.dalrorix.app.helper.retrofit.response.internationalhotel.InternationalHotelAvailable

/**
 * Keep stops code shrinking from renaming these fields, which Gson reads by reflection; every
 * member except minPrice and maxPrice has a default, so only those two must be passed when one is
 * built in code.
 */
@Keep
data class HotelInfoEntity(
    @SerializedName("expire") val expire: Int = 0,
    @SerializedName("resultNo") val resultNo: Int = 0,
    @SerializedName("totalResultNo") val totalResultNo: Int = 0,
    @SerializedName("star") val star: HashMap<String, Float>? = null,
    @SerializedName("score") val score: HashMap<String, Float>? = null,
    @SerializedName("facilitiesStat") val facilitiesStat: HashMap<String, Float>? = null,
    @SerializedName("price") val price: HashMap<String, Float>? = null,
    @SerializedName("accommodationsStat") val accommodationsStat: HashMap<String, Float>? = null,
    @SerializedName("facilities") val facilities: List<Facility>? = null,
    @SerializedName("accommodations") val accommodations: List<InternationalHotelAvailable.Accommodation>? = null,
    @SerializedName("minPrice") val minPrice: Float?,
    @SerializedName("maxPrice") val maxPrice: Float?
)
