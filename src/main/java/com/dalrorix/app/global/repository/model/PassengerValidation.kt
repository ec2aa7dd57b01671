/*
 * Validation result: an isValid flag plus a message that Kotlin callers may omit, defaulting
 * empty.
 */
package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class PassengerValidation(
    @SerializedName("isValid") val isValid : Boolean,
    @SerializedName("message") val message : String = ""
)
