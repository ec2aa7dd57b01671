package com.dalrorix.app.deeplink

import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.homepage.enums.TripType

/** A product's name in the app's links (e.g. "bus" in abtrvls://app/bus). */
object BusinessTypeMapper {

    @JvmStatic
    fun mapBusinessType(businessType: BusinessType): String = businessType.deepLinkPathName

    @JvmStatic
    fun mapTripType(tripType: TripType): String = mapBusinessType(tripType.businessType)
}
