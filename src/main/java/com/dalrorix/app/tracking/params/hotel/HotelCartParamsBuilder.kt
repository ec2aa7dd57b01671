package com.dalrorix.app.tracking.params.hotel

import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelItem
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType

/** The parameters of a hotel's cart events (a hotel picked from the list). */
object HotelCartParamsBuilder {

    @JvmStatic
    fun build(hotel: HotelItem, businessType: HotelBusinessType): Map<String, Any> = linkedMapOf(
        "item_id" to hotel.id.orEmpty(),
        "item_name" to hotel.title?.value.orEmpty(),
        "star" to hotel.starRating,
        "price" to hotel.price,
        "hotel_type" to businessType.name
    )
}
