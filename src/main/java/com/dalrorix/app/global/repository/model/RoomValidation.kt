package com.dalrorix.app.global.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Defaults to an empty message when the payload gives none.
 */
@Keep
data class RoomValidation(
    @JsonName("isValid")
    val isValid: Boolean = false,
    @JsonName("message")
    val message: String = ""
)
