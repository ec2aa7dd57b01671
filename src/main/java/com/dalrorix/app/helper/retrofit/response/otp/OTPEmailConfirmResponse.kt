/*
 * Maps the JSON reply to an email OTP confirmation: an optional result object whose reset token
 * defaults to an empty string when absent.
 */
package com.dalrorix.app.helper.retrofit.response.otp

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class OTPEmailConfirmResponse : IndraApiRoot() {
    @SerializedName("result")
    var result: Result? = null

    @Keep
    data class Result(
        @SerializedName("resetToken")
        var resetToken: String = ""
    )
}
