/*
 * Holds a validation outcome as a pass or fail flag plus a message that is empty unless one is
 * given.
 */
package com.dalrorix.app.pax.passengernationalcode.presenter.delegation

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ValidationResult(
    @SerializedName("isValid") val isValid: Boolean,
    @SerializedName("message") val message: String = ""
)
