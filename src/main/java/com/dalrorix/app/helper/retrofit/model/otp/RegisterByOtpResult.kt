/*
 * Carries the single message string that Gson maps from the JSON key message.
 */
package com.dalrorix.app.helper.retrofit.model.otp

import com.google.gson.annotations.SerializedName


import androidx.annotation.Keep

@Keep
data class RegisterByOtpResult(@SerializedName(value = "message") val message: String)
