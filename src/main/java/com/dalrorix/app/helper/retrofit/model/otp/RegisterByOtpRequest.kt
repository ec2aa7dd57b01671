package com.dalrorix.app.helper.retrofit.model.otp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Makes the account of a new user name with the password it chose. */
@Keep
data class RegisterByOtpRequest(
    @SerializedName("tempToken") val tempToken: String,
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
