/*
 * Says where a link opens, and getEnumByName matches the lowercase value strings, not the
 * serialized names.
 */
package com.dalrorix.app.global.enums

import com.google.gson.annotations.SerializedName

enum class HostType(val value: String) {

    @SerializedName("InApp")
    IN_APP("in-app"),

    @SerializedName("ExternalLink")
    EXTERNAL("external"),

    @SerializedName("Unknown")
    UNKNOWN("unknown");

    companion object {
        fun getEnumByName(name: String) =
            values().firstOrNull { name == it.value } ?: UNKNOWN
    }
}
