package com.dalrorix.app.helper.retrofit.model.otp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Asks for the session of a user name whose code the temp token stands for. */
@Keep
data class OtpRequestModel(
    @SerializedName("tempToken") val tempToken: String?,
    @SerializedName("type") val type: String,
    @SerializedName("username") val username: String?
)
