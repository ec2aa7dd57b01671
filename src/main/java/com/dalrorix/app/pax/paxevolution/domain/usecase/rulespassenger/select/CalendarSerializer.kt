package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select

import serialization.JsonNode
import serialization.JsonPrimitiveNode
import serialization.ValueDeserializer
import serialization.ValueSerializer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarSerializer : ValueSerializer<Calendar>, ValueDeserializer<Calendar> {
    override fun serialize(src: Calendar?): JsonPrimitiveNode {
        return JsonPrimitiveNode(src?.let {
            // Locale.ENGLISH keeps Western digits whatever the device locale is. A null calendar
            // or a formatting failure yields a null primitive.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                .runCatching { format(it.time) }
                .getOrNull()
        })
    }

    override fun deserialize(json: JsonNode): Calendar {
        // Reads the value as epoch milliseconds, so 0 becomes 1970-01-01T00:00:00 UTC.
        return Calendar.getInstance()
            .apply { timeInMillis = json.asPrimitive().asLong() }
    }
}
