/*
 * Host kinds parsed from a string, where getEnumByName matches value exactly and case-sensitively.
 */
package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName as JsonName

enum class HostType(val value: String) {
    @JsonName("app")
    APP("app"),

    /**
     * The value is lowercase while the JSON name is capitalized, so getEnumByName("Unknown")
     * matches nothing and still returns UNKNOWN by fallback.
     */
    @JsonName("Unknown")
    UNKNOWN("unknown");

    companion object {
        fun getEnumByName(
            name: String
        ): HostType {
            for (type in enumValues<HostType>()) {
                if (name == type.value) {
                    return type
                }
            }

            return UNKNOWN
        }
    }
}
