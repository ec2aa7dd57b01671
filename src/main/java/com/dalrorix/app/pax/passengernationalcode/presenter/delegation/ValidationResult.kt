package com.dalrorix.app.pax.passengernationalcode.presenter.delegation

import json.JsonName
import androidx.annotation.Keep

/**
 * message defaults to empty, so a valid result needs no text.
 */
@Keep
data class ValidationResult(
    @JsonName("isValid") val isValid: Boolean,
    @JsonName("message") val message: String = ""
)
