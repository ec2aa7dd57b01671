package com.dalrorix.app.helper.retrofit.model.otp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Asks for the older accounts of the user name that the temp token's code was sent to. */
@Keep
data class TempTokenRequestModel(
    @SerializedName("username") val username: String?,
    @SerializedName("tempToken") val tempToken: String?
)
