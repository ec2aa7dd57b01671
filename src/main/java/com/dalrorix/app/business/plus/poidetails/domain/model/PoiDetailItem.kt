package com.dalrorix.app.business.plus.poidetails.domain.model

import androidx.annotation.Keep

/** A part of a point of interest's detail page. */
sealed class PoiDetailItem {

    /** The ratings: their average, how many there are, and how many gave each star level. */
    @Keep
    data class Rating(
        val average: Float,
        val count: Int,
        val starCounts: List<StarCount>
    ) : PoiDetailItem() {

        /** How many of [total] ratings gave [level]. */
        @Keep
        data class StarCount(
            val level: StarLevel,
            val count: Int,
            val total: Int
        )
    }
}
