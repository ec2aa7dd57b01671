/*
 * Gson adapter for Calendar that writes a local date-time string and reads a number of epoch
 * milliseconds.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarSerializer : JsonSerializer<Calendar>, JsonDeserializer<Calendar> {
    override fun serialize(src: Calendar?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src?.let {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between calls. It uses the default time zone, and the English locale keeps the
            // digits ASCII.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                .runCatching { format(it.time) }
                .getOrNull()
        })
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Calendar {
        // The element is read as epoch milliseconds, so 0 gives 1970-01-01T00:00:00 UTC, shown in
        // the default zone. A value that is not a number throws from asLong.
        return Calendar.getInstance()
            .apply { timeInMillis = json.asJsonPrimitive.asLong }
    }
}
