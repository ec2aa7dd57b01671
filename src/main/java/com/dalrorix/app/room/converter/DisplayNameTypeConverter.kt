/*
 * Converts display-name item lists to JSON text and back through Gson, using companion functions.
 */
package com.dalrorix.app.room.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import displayname.DisplayNameItem

class DisplayNameTypeConverter {
    companion object {
        fun displayNamesToString(displayNames: List<DisplayNameItem>): String {
            return Gson().toJson(displayNames)
        }

        fun stringToDisplayNames(data: String): List<DisplayNameItem> {
            // The TypeToken subclass keeps the generic element type for Gson.
            val listType = object : TypeToken<List<DisplayNameItem>>() {}.type
            return Gson().fromJson(data, listType)
        }
    }
}
