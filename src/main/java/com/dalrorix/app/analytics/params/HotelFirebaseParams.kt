package com.dalrorix.app.analytics.params

/** The parameters of the hotel detail's Firebase events. */
object HotelFirebaseParams {

    /** A picked room package put in the cart: the hotel's place, the package, stars, review score and price. */
    object HotelCartParamsBuilder {
        @JvmStatic
        fun build(locationId: Long, packageId: Long, starCount: Float?, reviewScore: Float?, price: String?): Map<String, Any?> = mapOf(
            "location_id" to locationId,
            "item_id" to packageId,
            "star" to starCount,
            "review_score" to reviewScore,
            "price" to price
        )
    }
}
