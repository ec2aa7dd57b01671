package com.dalrorix.app.helper.retrofit.model.otp

/** A user name with its password. */
data class CredentialsRequestModel(val username: String, val password: String)
