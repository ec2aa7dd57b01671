package com.dalrorix.app.helper.retrofit.model.otp

import ac.a_2

import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

/**
 * Inherits IndraApiRoot's fields beside result, and result is declared non-null.
 */
@Keep
data class RegisterByOtpModel(
    @a_2(value = ("result"))
    val result: RegisterByOtpResult
    ) : IndraApiRoot()
