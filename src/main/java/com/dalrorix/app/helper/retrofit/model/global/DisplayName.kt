package com.dalrorix.app.helper.retrofit.model.global

import ac.JsonName
import androidx.annotation.Keep

/**
 * Neither field has a default, so both must be supplied.
 */
@Keep
data class DisplayName(
    @JsonName("language") val language: String,
    @JsonName("value") val value: String
) {
    override fun toString() = "DisplayName(" +
            "language=$language, " +
            "value=$value" +
            ")"
}
