package com.dalrorix.app.helper.retrofit.response.otp

import ac.a_2
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class OTPEmailResponse  : IndraApiRoot() {
    @a_2("result")
    var result: Result? = null

    /**
     * numberOfAccounts is stored apart from emails, and nothing here keeps it equal to
     * emails.size.
     */
    @Keep
    data class Result(
        @a_2("numberOfAccounts")
        var numberOfAccounts: Int = 0,
        @a_2("emails")
        var emails: MutableList<String> = mutableListOf()
    )
}
