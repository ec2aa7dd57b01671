package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.internationalhotel.Facility
import com.dalrorix.app.helper.retrofit.response.internationalhotel.InternationalHotelAvailable

@Keep
data class HotelInfoEntity(
    @JsonName("expire") val expire: Int = 0,
    @JsonName("resultNo") val resultNo: Int = 0,
    @JsonName("totalResultNo") val totalResultNo: Int = 0,
    @JsonName("star") val star: HashMap<String, Float>? = null,
    @JsonName("score") val score: HashMap<String, Float>? = null,
    @JsonName("facilitiesStat") val facilitiesStat: HashMap<String, Float>? = null,
    @JsonName("price") val price: HashMap<String, Float>? = null,
    @JsonName("accommodationsStat") val accommodationsStat: HashMap<String, Float>? = null,
    @JsonName("facilities") val facilities: List<Facility>? = null,
    @JsonName("accommodations") val accommodations: List<InternationalHotelAvailable.Accommodation>? = null,
    @JsonName("minPrice") val minPrice: Float?,
    @JsonName("maxPrice") val maxPrice: Float?
)
