package com.dalrorix.app.helper.retrofit.model.otp

import ac.a_2

import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

/**
 * result defaults to null, so an instance can be built with no arguments.
 */
@Keep
data class RelatedAccountModel(@a_2("result") var result: RelatedAccountResult? = null) :
    IndraApiRoot()
