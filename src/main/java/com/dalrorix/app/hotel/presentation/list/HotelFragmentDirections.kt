package com.dalrorix.app.hotel.presentation.list

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.jalvetix.R

/** The hotel list's navigation actions. */
class HotelFragmentDirections private constructor() {
    companion object {
        /** To the list's map (HotelMapViewFragment). */
        fun startHotelMap(): NavDirections = ActionOnlyNavDirections(R.id.startHotelMap)
    }
}
