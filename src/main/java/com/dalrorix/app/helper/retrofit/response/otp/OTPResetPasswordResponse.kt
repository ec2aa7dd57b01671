/*
 * Maps the OTP password reset reply, whose optional result holds only a message string with no
 * default value.
 */
package com.dalrorix.app.helper.retrofit.response.otp

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class OTPResetPasswordResponse : IndraApiRoot() {
    @SerializedName("result")
    var result: Result? = null

    @Keep
    data class Result(
        @SerializedName("message")
        val message: String
    )
}
