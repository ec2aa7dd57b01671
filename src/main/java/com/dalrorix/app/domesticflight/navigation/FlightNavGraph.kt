package com.dalrorix.app.domesticflight.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.createGraph
import androidx.navigation.fragment.fragment
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment
import ir.jalvetix.R

/**
 * The flight search's navigation graph (id R.id.flight): the search form first, then the domestic
 * city search, results, filter and detail. Built in code: the resource linker here has no
 * navigation resources.
 */
object FlightNavGraph {
    fun create(navController: NavController): NavGraph =
        navController.createGraph(R.id.flight, R.id.baseFlightSearchFragment) {
            fragment<BaseFlightSearchFragment>(R.id.baseFlightSearchFragment)
        }
}
