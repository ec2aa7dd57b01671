package com.dalrorix.app.pricealert.model

import com.dalrorix.app.global.enums.BusinessType

/** A price alert asked for from a results screen: the route, the days, the lowest price shown and the product. */
class PriceAlertRequest {
    var origin: String? = null
    var destination: String? = null
    var originCode: String? = null
    var destinationCode: String? = null
    var departureDate: String? = null
    var returnDate: String? = null
    var lowestPrice: Long = 0
    var routeType: String? = null
    var businessType: BusinessType? = null
}
