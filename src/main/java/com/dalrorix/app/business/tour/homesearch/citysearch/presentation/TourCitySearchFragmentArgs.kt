package com.dalrorix.app.business.tour.homesearch.citysearch.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The city search's arguments: the city whose destinations it lists (0: none), and whether it picks the origin. */
data class TourCitySearchFragmentArgs(val cityId: Int, val isSource: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TourCitySearchFragmentArgs(bundle.getInt("cityId"), bundle.getBoolean("isSource"))
    }
}
