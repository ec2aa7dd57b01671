package com.dalrorix.app.helper.retrofit.response.otp

import ac.a_2
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class OTPResetPasswordResponse : IndraApiRoot() {
    /**
     * Starts as null, so callers must check it before reading message.
     */
    @a_2("result")
    var result: Result? = null

    @Keep
    data class Result(
        @a_2("message")
        val message: String
    )
}
