package com.dalrorix.app.helper.retrofit.model.otp

import ac.a_2

import androidx.annotation.Keep

/**
 * Holds a single non-null message, unlike ConfirmOtpModel's nullable one.
 */
@Keep
data class RegisterByOtpResult(@a_2(value = "message") val message: String)
