/*
 * Holds the common fields that Gson fills from a JSON response, so subclasses share an error,
 * status flags and tracing strings.
 */
package com.dalrorix.app.helper.retrofit.response

import com.google.gson.annotations.SerializedName


import androidx.annotation.Keep

import com.dalrorix.app.global.repository.model.IndraError

@Keep
open class BaseTrainFoodApiResponse {

    @SerializedName("error")
    var error: IndraError? = null

    /**
     * Defaults to false, so a response without a success key leaves this false.
     */
    @SerializedName("success")
    var isSuccess: Boolean = false

    @SerializedName("__wrapped")
    var isWrapped: Boolean = false

    @SerializedName("unauthorizedRequest")
    var isUnauthorizedRequest: Boolean = false

    @SerializedName("__traceId")
    var traceId: String? = null

    @SerializedName("targetUrl")
    var targetUrl: String? = null

}
