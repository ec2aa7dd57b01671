/*
 * Gson parses the "events" list straight into CalendarEvent entity objects and keeps the "version"
 * string sent with them.
 */
package com.dalrorix.app.helper.retrofit.model.global

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.dalrorix.app.room.entity.CalendarEvent

@Keep
data class EventResult(
    @SerializedName("events") val events: List<CalendarEvent>,
    @SerializedName("version") val version: String
) {
    override fun toString() = "EventResult(events=$events, version=$version)"
}
