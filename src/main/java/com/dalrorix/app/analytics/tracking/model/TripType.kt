package com.dalrorix.app.analytics.tracking.model

/** A search's trip type as the events name it. */
enum class TripType(private val title: String) {
    ONE_WAY("One Way");

    fun getName(): String = title
}
