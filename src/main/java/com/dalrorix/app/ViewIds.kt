package com.dalrorix.app

import ir.jalvetix.R

/** The views of the hotel's city and hotel search that its screen looks up. */
object ViewIds {
    val keyword = R.id.city_hotel_keyword
    val resultList = R.id.city_hotel_results
    val progressBar = R.id.city_hotel_progress
    val emptyView = R.id.city_hotel_empty
    val titleText = R.id.city_hotel_title
    val backButton = R.id.city_hotel_back
}
