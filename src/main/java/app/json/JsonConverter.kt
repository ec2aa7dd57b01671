package app.json

import com.google.gson.Gson

/**
 * Reads and writes JSON with Gson; fromJson takes the class first.
 */
class JsonConverter {
    private val gson = Gson()

    fun <T> fromJson(type: Class<T>, json: String): T = gson.fromJson(json, type)

    fun serialize(value: Any?): String = gson.toJson(value)
}
