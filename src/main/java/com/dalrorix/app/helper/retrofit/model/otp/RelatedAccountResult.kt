/*
 * Describes related accounts as a nullable email list and a nullable account count, both read from
 * JSON.
 */
package com.dalrorix.app.helper.retrofit.model.otp

import com.google.gson.annotations.SerializedName


import androidx.annotation.Keep

@Keep
data class RelatedAccountResult(
    @SerializedName(value = "emails") val emails: List<String>?,
    @SerializedName(value = "numberOfAccounts") val numberOfAccounts: Int?
)
