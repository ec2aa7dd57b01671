/*
 * Extends IndraApiRoot with a mutable, nullable result mapped from the JSON key result, defaulting
 * to null.
 */
package com.dalrorix.app.helper.retrofit.model.otp

import com.google.gson.annotations.SerializedName


import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class RelatedAccountModel(@SerializedName("result") var result: RelatedAccountResult? = null) :
    IndraApiRoot()
