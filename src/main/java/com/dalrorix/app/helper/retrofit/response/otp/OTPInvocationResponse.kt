package com.dalrorix.app.helper.retrofit.response.otp

import ac.a_2
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class OTPInvocationResponse : IndraApiRoot() {
    @a_2("result")
    var result: Result? = null

    /**
     * Both fields are non-null and have no defaults, unlike the other OTP results.
     */
    @Keep
    data class Result (
        @a_2("tempToken")
        val tempToken : String,
        @a_2("message")
        val message : String
    )
}
