/*
 * Maps the OTP invocation reply: an optional result with a temporary token and a message, both
 * required constructor parameters without defaults.
 */
package com.dalrorix.app.helper.retrofit.response.otp

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class OTPInvocationResponse : IndraApiRoot() {
    @SerializedName("result")
    var result: Result? = null

    @Keep
    data class Result (
        @SerializedName("tempToken")
        val tempToken : String,
        @SerializedName("message")
        val message : String
    )
}
