/*
 * Holds one text value paired with its language, which Gson fills from the "language" and "value"
 * JSON keys.
 */
package com.dalrorix.app.helper.retrofit.model.global

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class DisplayName(
    @SerializedName("language") val language: String,
    @SerializedName("value") val value: String
) {
    override fun toString() = "DisplayName(" +
            "language=$language, " +
            "value=$value" +
            ")"
}
