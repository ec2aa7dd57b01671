package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName as JsonName

import androidx.annotation.Keep

/**
 * isValid has no default and must be given; message defaults to empty.
 */
@Keep
data class PassengerValidation(
    @JsonName("isValid") val isValid : Boolean,
    @JsonName("message") val message : String = ""
)
