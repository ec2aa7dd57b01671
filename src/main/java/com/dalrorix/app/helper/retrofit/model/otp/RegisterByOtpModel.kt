/*
 * Extends IndraApiRoot with a non-null result object, which Gson maps from the JSON key result.
 */
package com.dalrorix.app.helper.retrofit.model.otp

import com.google.gson.annotations.SerializedName


import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class RegisterByOtpModel(
    @SerializedName(value = ("result"))
    val result: RegisterByOtpResult
    ) : IndraApiRoot()
