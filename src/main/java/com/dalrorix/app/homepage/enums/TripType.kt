package com.dalrorix.app.homepage.enums

import androidx.annotation.StringRes
import com.dalrorix.app.global.enums.BusinessType
import ir.jalvetix.R

/** The products the trips page offers as chips, each opening its product's search. */
enum class TripType(val businessType: BusinessType, @StringRes val title: Int) {
    DOMESTIC_FLIGHT(BusinessType.DomesticFlight, R.string.trip_type_domestic_flight),
    INTERNATIONAL_FLIGHT(BusinessType.InternationalFlight, R.string.trip_type_international_flight),
    TRAIN(BusinessType.DomesticTrain, R.string.trip_type_train),
    BUS(BusinessType.DomesticBus, R.string.trip_type_bus),
    HOTEL(BusinessType.Hotel, R.string.trip_type_hotel)
}
