package com.dalrorix.app.helper.retrofit.model.otp

import ac.a_2

import androidx.annotation.Keep

/**
 * Both fields are nullable, and nothing here ties numberOfAccounts to the size of emails.
 */
@Keep
data class RelatedAccountResult(
    @a_2(value = "emails") val emails: List<String>?,
    @a_2(value = "numberOfAccounts") val numberOfAccounts: Int?
)
