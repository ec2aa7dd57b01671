package com.dalrorix.app.helper.retrofit.model.global

import ac.JsonName
import androidx.annotation.Keep
import com.dalrorix.app.room.entity.CalendarEvent

/**
 * Events reuse the database entity CalendarEvent as their element type.
 */
@Keep
data class EventResult(
    @JsonName("events") val events: List<CalendarEvent>,
    @JsonName("version") val version: String
) {
    override fun toString() = "EventResult(events=$events, version=$version)"
}
