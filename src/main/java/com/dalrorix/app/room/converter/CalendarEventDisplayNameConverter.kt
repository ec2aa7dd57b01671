/*
 * Converts calendar display-name lists to JSON text and back with Gson, so each list can be stored
 * as one value.
 */
package com.dalrorix.app.room.converter

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalrorix.app.helper.retrofit.model.global.DisplayName

@Keep
class CalendarEventDisplayNameConverter {

    fun displayNameToString(displayNames: List<DisplayName>): String =
        Gson().toJson(displayNames)

    fun stringToDisplayName(data: String?): List<DisplayName> {
        // Null text yields an empty list, not null.
        data ?: return emptyList()
        val listType = object : TypeToken<List<DisplayName>>() {}.type
        return Gson().fromJson(data, listType)
    }
}
