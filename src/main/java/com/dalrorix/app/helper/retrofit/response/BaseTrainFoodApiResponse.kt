package com.dalrorix.app.helper.retrofit.response

import ac.a_2

import androidx.annotation.Keep

import com.dalrorix.app.global.repository.model.IndraError

/**
 * Open so subclasses inherit these shared fields.
 */
@Keep
open class BaseTrainFoodApiResponse {

    @a_2("error")
    var error: IndraError? = null

    /**
     * Starts false, so a response that never sets it reads as unsuccessful.
     */
    @a_2("success")
    var isSuccess: Boolean = false

    @a_2("__wrapped")
    var isWrapped: Boolean = false

    @a_2("unauthorizedRequest")
    var isUnauthorizedRequest: Boolean = false

    @a_2("__traceId")
    var traceId: String? = null

    @a_2("targetUrl")
    var targetUrl: String? = null

}
