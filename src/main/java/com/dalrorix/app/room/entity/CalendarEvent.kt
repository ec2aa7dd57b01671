/*
 * Holds one calendar event as Gson fills it from JSON: its Gregorian and Hijri dates, holiday and
 * recurrence flags, display names and event type.
 */
package com.dalrorix.app.room.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.app.global.repository.enums.EventType
import com.dalrorix.app.helper.retrofit.model.global.DisplayName

@Keep
class CalendarEvent {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("gregorianDate")
    var gregorianDate: String? = null

    @SerializedName("hijriDate")
    var hijriDate: String? = null

    @SerializedName("isHolidayInIran")
    var isHolidayInIran: Boolean = false

    @SerializedName("isRecurring")
    var isRecurring: Boolean = false

    /**
     * The JSON key is singular but holds a list of names.
     */
    @SerializedName("displayName")
    var displayNames: List<DisplayName>? = null

    @SerializedName("eventType")
    var eventType: EventType? = null
}
