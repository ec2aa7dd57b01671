/*
 * Maps the email OTP reply: an optional result with an account count and a list of email strings,
 * which default to zero and an empty list when absent.
 */
package com.dalrorix.app.helper.retrofit.response.otp

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class OTPEmailResponse  : IndraApiRoot() {
    @SerializedName("result")
    var result: Result? = null

    @Keep
    data class Result(
        @SerializedName("numberOfAccounts")
        var numberOfAccounts: Int = 0,
        @SerializedName("emails")
        var emails: MutableList<String> = mutableListOf()
    )
}
