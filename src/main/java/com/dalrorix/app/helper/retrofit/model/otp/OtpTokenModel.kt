package com.dalrorix.app.helper.retrofit.model.otp

import com.dalrorix.app.global.repository.model.LoginResponse

/** The answer to a session request: its HTTP status, the session (when given) and the server's message. */
data class OtpTokenModel(val statusCode: Int, val loginResponse: LoginResponse?, val message: String?)
