/*
 * Open, serializable base class for Gson-mapped API response envelopes. Each @SerializedName ties
 * a property to its JSON key, and @Keep keeps the class from being stripped by shrinking.
 */
package com.dalrorix.core.network.entity

import androidx.annotation.Keep
import com.dalrorix.app.global.repository.model.IndraError
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
open class IndraApiRoot : Serializable {

    // Filled on deserialization, but never handed out: the accessors below always yield null.
    @SerializedName(
        value = "error"
    )
    private var error: IndraError? = null

    @SerializedName(
        value = "success"
    )
    /**
     * The field initializer supplies false when the JSON has no "success" key, and the other
     * Boolean flags behave the same way.
     */
    var isSuccess: Boolean = false

    @SerializedName(
        value = "__wrapped"
    )
    var isWrapped = false

    @SerializedName(
        value = "__traceId"
    )
    var traceId: String? = null

    @SerializedName(
        value = "unauthorizedRequest"
    )
    var isUnauthorizedRequest: Boolean = false

    @SerializedName(value ="targetUrl")
    var targetUrl: String? = null

    fun getError(): IndraError? = null

    /**
     * Ignores its argument, so the private error field is written only by deserialization.
     */
    fun setError(error: IndraError?) {
    }
}
