/*
 * Gson-mapped result carrying a validity flag and message, defaulting to not valid.
 */
package com.dalrorix.app.global.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RoomValidation(
    @SerializedName("isValid")
    val isValid: Boolean = false,
    @SerializedName("message")
    val message: String = ""
)
