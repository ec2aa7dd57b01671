package com.dalrorix.app.domesticbus.domain.model

import androidx.annotation.Keep

/** A bus search the form ran: its cities, day (yyyy-MM-dd) and the calendar it was picked in. */
@Keep
data class BusRecentSearchModel(
    val origin: String?,
    val destination: String?,
    val originShowName: String?,
    val destinationShowName: String?,
    val date: String,
    val journeyType: String,
    val isGregorian: Boolean,
)
