package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The places a hotel search suggests for a keyword, in groups (cities first, then hotels).
 * Every field has a default, so Gson fills absent ones with them.
 */
class Suggestion(
    @JsonName("result") val result: List<Group>? = null
) {
    class Group(
        @JsonName("type") val type: String = "",
        @JsonName("result") val result: List<NestedResult>? = null
    )

    class NestedResult(
        @JsonName("id") val id: String = "",
        @JsonName("type") val type: String = "",
        @JsonName("name") val name: String = "",
        @JsonName("city") val city: String = "",
        @JsonName("state") val state: String = "",
        @JsonName("country") val country: String = "",
        @JsonName("countryCode") val countryCode: String = ""
    )
}
