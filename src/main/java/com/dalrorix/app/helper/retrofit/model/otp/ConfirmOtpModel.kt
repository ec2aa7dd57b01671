/*
 * Bundles an optional IndraApiRoot response with an integer status code and an optional message.
 */
package com.dalrorix.app.helper.retrofit.model.otp

import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class ConfirmOtpModel(
    var loginResponse: IndraApiRoot?,
    var statusCode: Int,
    var message: String?
)
